package net.duohuo.magapp.chat.message.model;

/**
 * A place (content: lat, lng, title, address).
 */
public class MagappLocationMessage extends MagappMessage {
    /**
     * Type 5; lists show it by the place label plus title.
     */
    public MagappLocationMessage(MessageBean bean) {
        super(bean);
    }
}
