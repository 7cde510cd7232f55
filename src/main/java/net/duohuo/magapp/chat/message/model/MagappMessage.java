/*
 * Wraps one MessageBean and interprets it by its type. of picks the subclass from the type, and
 * for type 1 also from the content; getContent parses the stored JSON text anew on each call;
 * getShowText turns either into one line for lists. isSelf compares the sender with the chat's
 * current account.
 */
package net.duohuo.magapp.chat.message.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.magapp.chat.MagappChatCore;

/**
 * A chat message. Its type: 1 text (an @ message too), 2 picture or face, 3 voice, 4 video, 5 location, 6 card,
 * 7 red packet, 8 gift, 9 share; -1 a welcome shown only here, -2 a recalled message's tip, -3 a read receipt,
 * -7 a changed group announcement.
 */
public class MagappMessage {
    private final MessageBean bean;

    protected MagappMessage(MessageBean bean) {
        this.bean = bean;
    }

    /** The message of the kind its type and content tell. */
    public static MagappMessage of(MessageBean bean) {
        // Parsed here only so type 1 can be split into @ message or text.
        JSONObject content = JSON.parseObject(bean.content);
        switch (bean.type) {
            case 1:
                // The key's presence decides, not its value: atAll false still yields an @
                // message.
                return content.containsKey("atAll") ? new MagAtMessage(bean) : new MagTextMessage(bean);
            case 2:
                return new MagImageMessage(bean);
            case 3:
                return new MagAudioMessage(bean);
            case 4:
                return new MagVideoMessage(bean);
            case 5:
                return new MagappLocationMessage(bean);
            case 6:
                return new MagappCardMessage(bean);
            case 7:
                return new MagappRedPacketMessage(bean);
            case 8:
                return new MagGiftMessage(bean);
            case 9:
                return new MagappShareMessage(bean);
            case -1:
                return new MagWelcomeMessage(bean);
            case -2:
                return new MagTipMessage(bean);
            // Read receipts (-3), group announcements (-7) and any unknown type fall back to the
            // base class.
            default:
                return new MagappMessage(bean);
        }
    }

    public MessageBean getMessageBean() {
        return bean;
    }

    public int getMessageType() {
        return bean.type;
    }

    public JSONObject getContent() {
        // A fresh parse each time, so editing the returned object never changes the bean; when
        // parsing gives null an empty object is returned.
        JSONObject content = JSON.parseObject(bean.content);
        return content == null ? new JSONObject() : content;
    }

    public String getFromId() {
        return bean.fromId;
    }

    public boolean isSelf() {
        // A null sender never counts as self.
        return bean.fromId != null && bean.fromId.equals(MagappChatCore.getInstance().getAccount());
    }

    /** The message in one line, as lists show it. */
    public String getShowText() {
        JSONObject content = getContent();
        switch (bean.type) {
            case 1:
            case -1:
                return content.getString("text");
            case 2:
                // The emotion key is set only by createFaceMessage, so it separates faces from
                // pictures.
                return content.containsKey("emotion") ? "[表情]" : "[图片]";
            case 3:
                return "[语音]";
            case 4:
                return "[视频]";
            case 5:
                // Label plus one content field; a missing field is appended as "null" by string
                // concatenation.
                return "[位置]" + content.getString("title");
            case 6:
                return "[卡券]" + content.getString("des");
            case 7:
                return "[红包]" + content.getString("des");
            case 8:
                return "[礼物]" + content.getString("name");
            case 9:
                return "[分享]" + content.getString("title");
            case -2:
                // The recall tip reads by whether the current account sent the recalled message.
                return isSelf() ? "你撤回了一条消息" : "对方撤回了一条消息";
            default:
                // Read receipts, announcements and unknown types show as empty text.
                return "";
        }
    }
}
