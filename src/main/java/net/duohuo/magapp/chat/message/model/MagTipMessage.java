package net.duohuo.magapp.chat.message.model;

/**
 * The tip left where a message was recalled (content: msgId).
 */
public class MagTipMessage extends MagappMessage {
    /**
     * Type -2; its text depends on whether this account recalled it.
     */
    public MagTipMessage(MessageBean bean) {
        super(bean);
    }
}
