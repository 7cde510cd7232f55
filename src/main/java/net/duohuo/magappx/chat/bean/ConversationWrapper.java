package net.duohuo.magappx.chat.bean;

import net.duohuo.magapp.chat.conversation.MagappChatConversation;
import net.duohuo.magapp.chat.message.model.MagappMessage;

/**
 * One row of the message centre: a chat (type 0), a notify entry (1), an assistant or subscription
 * account (2), the push records (3) or the site letters (4).
 */
public class ConversationWrapper {
    /**
     * The fixed rows are sorted by these values, so notify (1) comes before push (3) and site
     * letters (4).
     */
    public static final int CHAT = 0, NOTIFY = 1, SERVICE = 2, PUSH = 3, LETTER = 4;

    private final int conversationType;
    private MagappChatConversation magappConversation;
    private ServiceStateBean stateBean;
    private NotifyConversation notifyConversation;
    /** The site-letter row: unread letters wait. */
    boolean hasLetter;

    ConversationWrapper(int conversationType) {
        this.conversationType = conversationType;
    }

    ConversationWrapper(MagappChatConversation conversation) {
        this(CHAT);
        magappConversation = conversation;
    }

    ConversationWrapper(ServiceStateBean bean) {
        this(SERVICE);
        stateBean = bean;
    }

    ConversationWrapper(NotifyConversation notify) {
        this(NOTIFY);
        notifyConversation = notify;
    }

    public int getConversationType() {
        return conversationType;
    }

    public MagappChatConversation getMagappConversation() {
        return magappConversation;
    }

    public ServiceStateBean getStateBean() {
        return stateBean;
    }

    public NotifyConversation getNotifyConversation() {
        return notifyConversation;
    }

    public boolean hasLetter() {
        return hasLetter;
    }

    /** When the row last changed (ms): a chat's last message, an account's latest content; 0 for the rest. */
    public long getTime() {
        if (conversationType == CHAT) {
            MagappMessage last = magappConversation.getLastMessage();
            // Without a last message, the conversation's own lastTime is used.
            return last != null ? last.getMessageBean().getTimeStamp() : magappConversation.getConversation().lastTime;
        }
        // last_time is in seconds: 1700000000 gives 1700000000000 ms.
        return conversationType == SERVICE ? stateBean.getLast_time() * 1000 : 0;
    }
}
