package net.duohuo.magapp.chat.conversation;

import net.duohuo.core.db.Id;
import net.duohuo.core.db.Table;

/**
 * A conversation as the device keeps it for its user (owner): the peer or group, unread count, draft and last
 * message (a MessageBean as JSON text).
 */
@Table("chat_conversation")
public class ConversationBean {
    /**
     * The database id; saving a bean with the same key writes the same row.
     */
    @Id
    public String key;
    public String owner;
    public String conversationId;
    public int conversationType;
    public int unreadCount;
    public String draftText;
    public long draftTimeStamp;
    public long lastTime;
    /**
     * Written by the conversation each time a message is sent or received.
     */
    public String lastMessage;
    public boolean meetTipMarked;
}
