package net.duohuo.magapp.chat.message.model;

/**
 * A red packet (content: id, des, link, key, type_text).
 */
public class MagappRedPacketMessage extends MagappMessage {
    public MagappRedPacketMessage(MessageBean bean) {
        super(bean);
    }
}
