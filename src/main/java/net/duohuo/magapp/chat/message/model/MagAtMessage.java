package net.duohuo.magapp.chat.message.model;

/**
 * A text that names group members (content: text, atAll, atUserIds).
 */
public class MagAtMessage extends MagappMessage {
    /**
     * MagappMessage.of gives this for type 1 when the content has atAll.
     */
    public MagAtMessage(MessageBean bean) {
        super(bean);
    }
}
