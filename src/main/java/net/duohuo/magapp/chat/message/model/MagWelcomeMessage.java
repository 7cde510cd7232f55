package net.duohuo.magapp.chat.message.model;

/**
 * A consultation's welcome, shown only on this device (content: text, id, name, head).
 */
public class MagWelcomeMessage extends MagappMessage {
    /**
     * Type -1; its sender is the welcoming id, not this account.
     */
    public MagWelcomeMessage(MessageBean bean) {
        super(bean);
    }
}
