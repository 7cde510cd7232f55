package net.duohuo.magapp.chat.message.model;

/**
 * A video with its cover (content: url or path, cover, duration, size, width, height).
 */
public class MagVideoMessage extends MagappMessage {
    /**
     * Type 4; an empty cover file is stored as a null cover.
     */
    public MagVideoMessage(MessageBean bean) {
        super(bean);
    }
}
