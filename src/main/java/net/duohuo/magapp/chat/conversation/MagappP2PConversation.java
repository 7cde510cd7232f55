package net.duohuo.magapp.chat.conversation;

/**
 * A conversation with one user.
 */
public class MagappP2PConversation extends MagappChatConversation {
    MagappP2PConversation(MagappConversationManager manager, ConversationBean bean) {
        super(manager, bean);
    }

    /** The tip that the two met here has been shown. */
    public void reMarkMeetTipMessage() {
        // Saved at once, so the tip stays marked after the conversations are loaded again.
        bean.meetTipMarked = true;
        save();
    }
}
