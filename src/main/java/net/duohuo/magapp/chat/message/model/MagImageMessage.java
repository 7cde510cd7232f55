package net.duohuo.magapp.chat.message.model;

/**
 * A picture, a flash picture or a face (content: url or path, width, height, flash; a face also emotion, package_id, mean).
 */
public class MagImageMessage extends MagappMessage {
    /**
     * Type 2; an emotion key in its content makes it a face.
     */
    public MagImageMessage(MessageBean bean) {
        super(bean);
    }
}
