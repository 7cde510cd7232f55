package net.duohuo.magapp.chat.message.model;

/**
 * A shared page (content: share_type, title, des, pic, pic2, source, link).
 */
public class MagappShareMessage extends MagappMessage {
    public MagappShareMessage(MessageBean bean) {
        super(bean);
    }
}
