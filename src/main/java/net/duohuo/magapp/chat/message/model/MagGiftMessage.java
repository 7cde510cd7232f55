package net.duohuo.magapp.chat.message.model;

/**
 * A gift (content: name, pic, giftId, desc).
 */
public class MagGiftMessage extends MagappMessage {
    /**
     * Type 8; lists show it as the gift label plus its name.
     */
    public MagGiftMessage(MessageBean bean) {
        super(bean);
    }
}
