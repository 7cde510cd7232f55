/*
 * Tracks, for one group, the received @ messages that name everyone or the current account:
 * onReceived records each as an AtMessage holding the message id and conversation id. The
 * interface reads a copy of the list and drops entries one at a time with reMarkAtMessage once
 * shown. The list is kept in memory only.
 */
package net.duohuo.magapp.chat.conversation;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.bean.AtMessage;
import net.duohuo.magapp.chat.message.model.MagAtMessage;
import net.duohuo.magapp.chat.message.model.MagappMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's conversation; it keeps the received @ messages that name this user or all members until they are seen.
 */
public class MagappGroupConversation extends MagappChatConversation {
    private final List<AtMessage> unreadAt = new ArrayList<>();

    MagappGroupConversation(MagappConversationManager manager, ConversationBean bean) {
        super(manager, bean);
    }

    @Override
    void onReceived(MagappMessage message) {
        JSONObject content = message.getContent();
        // With atAll true the id list is not checked; otherwise the account must be among
        // atUserIds.
        if (message instanceof MagAtMessage && (content.getBooleanValue("atAll")
                || content.getJSONArray("atUserIds").contains(MagappChatCore.getInstance().getAccount()))) {
            AtMessage at = new AtMessage();
            at.msgId = message.getMessageBean().msgId;
            at.conversationId = bean.conversationId;
            unreadAt.add(at);
        }
    }

    public List<AtMessage> getUnreadAtMessage() {
        // Returned as a copy, so a caller's iteration is not affected by later additions or
        // removals.
        return new ArrayList<>(unreadAt);
    }

    public void reMarkAtMessage(AtMessage at) {
        unreadAt.remove(at);
    }
}
