package net.duohuo.magapp.chat.message.model;

/**
 * One chat message as the chat server keeps it: who sent it to which conversation, its type and content (JSON
 * text), its time (ms as text) and, on this side, its send state.
 */
public class MessageBean {
    public static final int STATE_SENDING = 1;
    public static final int STATE_SENT = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_READ = 4;

    public long pkId;
    public String msgId;
    public String fromId;
    public String conversationId;
    public int conversationType;
    public int type;
    public String content;
    public String time_stamp;
    public int msgState;

    public long getTimeStamp() {
        // A null time gives 0, for example "1500" gives 1500, and text that is not a whole number
        // throws NumberFormatException.
        return time_stamp == null ? 0 : Long.parseLong(time_stamp);
    }
}
