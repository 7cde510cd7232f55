package net.duohuo.magapp.chat.message.model;

/**
 * A voice recording (content: url or path, seconds).
 */
public class MagAudioMessage extends MagappMessage {
    /**
     * Type 3; MessageCreater fills path and the length in seconds.
     */
    public MagAudioMessage(MessageBean bean) {
        super(bean);
    }
}
