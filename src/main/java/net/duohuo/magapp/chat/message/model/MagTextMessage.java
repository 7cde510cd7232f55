package net.duohuo.magapp.chat.message.model;

/**
 * A text (content: text).
 */
public class MagTextMessage extends MagappMessage {
    /**
     * Type 1 whose content has no atAll key.
     */
    public MagTextMessage(MessageBean bean) {
        super(bean);
    }
}
