package net.duohuo.magapp.chat.message.model;

/**
 * A card coupon (content: id, des, link, card_type, type_text).
 */
public class MagappCardMessage extends MagappMessage {
    /**
     * Type 6; lists show it by the card label plus des.
     */
    public MagappCardMessage(MessageBean bean) {
        super(bean);
    }
}
