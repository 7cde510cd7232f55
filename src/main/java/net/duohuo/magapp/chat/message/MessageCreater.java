/*
 * Builds outgoing messages for the single conversation fixed at construction. Each create method
 * packs its arguments into an ordered JSON content object, bean wraps that in a MessageBean
 * stamped with the current account as sender and the current time, and the result is wrapped in
 * the MagappMessage subclass for its type. msgId and msgState are left unset for the sending side
 * to fill.
 */
package net.duohuo.magapp.chat.message;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.message.model.MagAtMessage;
import net.duohuo.magapp.chat.message.model.MagAudioMessage;
import net.duohuo.magapp.chat.message.model.MagGiftMessage;
import net.duohuo.magapp.chat.message.model.MagImageMessage;
import net.duohuo.magapp.chat.message.model.MagTextMessage;
import net.duohuo.magapp.chat.message.model.MagVideoMessage;
import net.duohuo.magapp.chat.message.model.MagWelcomeMessage;
import net.duohuo.magapp.chat.message.model.MagappCardMessage;
import net.duohuo.magapp.chat.message.model.MagappLocationMessage;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magapp.chat.message.model.MagappRedPacketMessage;
import net.duohuo.magapp.chat.message.model.MagappShareMessage;
import net.duohuo.magapp.chat.message.model.MessageBean;

import java.io.File;
import java.util.List;

/**
 * Makes the messages of one conversation, from the logged-in user, ready for the conversation to send.
 */
public class MessageCreater {
    private final String conversationId;
    private final int conversationType;

    public MessageCreater(String conversationId, int conversationType) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
    }

    /**
     * Content is serialized to text right away; time_stamp holds milliseconds as a decimal string,
     * which MessageBean.getTimeStamp parses back.
     */
    private MessageBean bean(int type, JSONObject content) {
        MessageBean bean = new MessageBean();
        bean.fromId = MagappChatCore.getInstance().getAccount();
        bean.conversationId = conversationId;
        bean.conversationType = conversationType;
        bean.type = type;
        bean.content = content.toJSONString();
        bean.time_stamp = String.valueOf(System.currentTimeMillis());
        return bean;
    }

    /**
     * Arguments alternate key, value and must come in pairs. content("text", "hi", "width", 3)
     * gives {"text":"hi","width":3}; JSONObject(true) keeps insertion order, so the serialized
     * fields follow the argument order.
     */
    private static JSONObject content(Object... pairs) {
        JSONObject content = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            content.put((String) pairs[i], pairs[i + 1]);
        }
        return content;
    }

    public MagappMessage createReadMessage() {
        // Type -3 with empty content; MagappMessage.of would rebuild it as the plain base class,
        // since -3 has no case of its own.
        return MagappMessage.of(bean(-3, new JSONObject()));
    }

    public MagWelcomeMessage createWelcomeMessage(String msgtpl, String id, String name, String faceUrl) {
        MessageBean bean = bean(-1, content("text", msgtpl, "id", id, "name", name, "head", faceUrl));
        // The sender is replaced by the given id, so isSelf is false and the welcome shows as
        // coming from that user.
        bean.fromId = id;
        return new MagWelcomeMessage(bean);
    }

    public MagAtMessage createAtMessage(String text, boolean atAll, List<String> atUserIds) {
        // Same type 1 as text; the presence of the atAll key is what MagappMessage.of uses to
        // rebuild it as an @ message.
        return new MagAtMessage(bean(1, content("text", text, "atAll", atAll, "atUserIds", atUserIds)));
    }

    public MagTextMessage createTextMessage(String text) {
        return new MagTextMessage(bean(1, content("text", text)));
    }

    public MagGiftMessage createGiftMessage(String name, String pic, String giftId, String desc) {
        return new MagGiftMessage(bean(8, content("name", name, "pic", pic, "giftId", giftId, "desc", desc)));
    }

    public MagAudioMessage createAudioMessage(File file, int seconds) {
        return new MagAudioMessage(bean(3, content("path", file.getAbsolutePath(), "seconds", seconds)));
    }

    public MagImageMessage createFlashPicMessage(File file, int width, int height) {
        // Same type 2 as a picture, told apart only by the flash flag.
        return new MagImageMessage(bean(2, content("path", file.getAbsolutePath(), "width", width, "height", height, "flash", true)));
    }

    public MagImageMessage createImageMessage(File file, int width, int height) {
        return new MagImageMessage(bean(2, content("path", file.getAbsolutePath(), "width", width, "height", height)));
    }

    public MagVideoMessage createVideoMessage(File video, File cover, int duration, int sizeKb, int width, int height) {
        // A cover with an empty path, such as new File(""), is stored as null instead of an
        // absolute path.
        return new MagVideoMessage(bean(4, content("path", video.getAbsolutePath(), "cover", cover.getPath().isEmpty() ? null : cover.getAbsolutePath(),
                "duration", duration, "size", sizeKb, "width", width, "height", height)));
    }

    public MagappLocationMessage createLocationMessage(double lat, double lng, String title, String address) {
        return new MagappLocationMessage(bean(5, content("lat", lat, "lng", lng, "title", title, "address", address)));
    }

    public MagappRedPacketMessage createRedPacketMessage(String id, String des, String link, String key, String typeText) {
        return new MagappRedPacketMessage(bean(7, content("id", id, "des", des, "link", link, "key", key, "type_text", typeText)));
    }

    public MagappCardMessage createCardMessage(String id, String des, String link, int cardType, String typeText) {
        return new MagappCardMessage(bean(6, content("id", id, "des", des, "link", link, "card_type", cardType, "type_text", typeText)));
    }

    public MagImageMessage createFaceMessage(String url, int width, int height, String emotion, String packageId, String mean) {
        // A face carries a url rather than a local path, plus an emotion key, which getShowText
        // uses to tell it from a picture.
        return new MagImageMessage(bean(2, content("url", url, "width", width, "height", height, "emotion", emotion,
                "package_id", packageId, "mean", mean)));
    }

    public MagappShareMessage createShareMessage(String type, String title, String des, String pic, String pic2, String source, String link) {
        return new MagappShareMessage(bean(9, content("share_type", type, "title", title, "des", des, "pic", pic, "pic2", pic2,
                "source", source, "link", link)));
    }
}
