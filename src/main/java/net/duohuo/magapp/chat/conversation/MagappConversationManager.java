/*
 * Keeps the in-memory conversation list of one loaded owner, built from the DhDB rows whose owner
 * matches, and tells every registered callback when a conversation is added, deleted, cleared in
 * bulk or changes state. load must run before createConversatinIfNotExist can create anything,
 * because owner stays null until then and clear resets it to null. deleteConversation uses the db
 * fetched by load. Server messages enter through receive, which works out each message's
 * conversation, creates it if needed and hands it a MessageBean. Conversations report their own
 * changes back through stateChange.
 */
package net.duohuo.magapp.chat.conversation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.chat.message.model.MessageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The conversations of the user logged in to the chat (kept in DhDB), and who wants to hear of their changes.
 */
public class MagappConversationManager {
    /**
     * Each method of the manager that changes the list calls the matching method here on every
     * callback; deleteConversationList comes only from clear, with a snapshot of what was dropped.
     */
    public interface ConversationChangeCallback {
        void addConversation(MagappChatConversation conversation);

        void deleteConversation(MagappChatConversation conversation);

        void deleteConversationList(List<MagappChatConversation> conversations);

        void conversationStateChange(MagappChatConversation conversation);
    }

    /**
     * Copy-on-write lists iterate over a snapshot, so a callback may add or remove callbacks or
     * conversations while being notified without breaking the loop.
     */
    private final List<MagappChatConversation> conversations = new CopyOnWriteArrayList<>();
    private final List<ConversationChangeCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Null means no user is loaded; load compares against it to skip a reload, and creation
     * refuses to run while it is null.
     */
    private String owner;
    DhDB db;

    /** Loads the user's conversations, unless they are the ones loaded. */
    public void load(String owner) {
        if (owner.equals(this.owner)) {
            return;
        }
        // Callbacks hear the old owner's list dropped first; the rows loaded below fire no
        // addConversation.
        clear();
        this.owner = owner;
        db = Ioc.get(DhDB.class);
        // Reads every stored conversation and keeps only this owner's rows in memory.
        for (ConversationBean bean : db.queryAll(ConversationBean.class)) {
            if (owner.equals(bean.owner)) {
                conversations.add(create(bean));
            }
        }
    }

    /** Forgets the loaded conversations (the user logged out); they stay on the device. */
    public void clear() {
        // Snapshot taken before clearing, so the callbacks receive the conversations that were
        // just removed.
        List<MagappChatConversation> list = new ArrayList<>(conversations);
        conversations.clear();
        owner = null;
        for (ConversationChangeCallback callback : callbacks) {
            callback.deleteConversationList(list);
        }
    }

    private MagappChatConversation create(ConversationBean bean) {
        // Type 2 makes a group conversation; any other type makes a one-to-one conversation.
        return bean.conversationType == 2 ? new MagappGroupConversation(this, bean) : new MagappP2PConversation(this, bean);
    }

    public MagappChatConversation getConversation(String id, int type) {
        for (MagappChatConversation conversation : conversations) {
            // Both id and type must match, so a user and a group sharing an id stay separate
            // conversations; null when nothing matches.
            if (conversation.bean.conversationId.equals(id) && conversation.bean.conversationType == type) {
                return conversation;
            }
        }
        return null;
    }

    /** The conversation with the user (type 1) or group (type 2); null when no user is logged in to the chat. */
    public synchronized MagappChatConversation createConversatinIfNotExist(String id, int type) {
        MagappChatConversation conversation = getConversation(id, type);
        // The lookup and the add below sit under one lock, so two concurrent receives for a new id
        // create it only once.
        if (conversation != null || owner == null) {
            return conversation;
        }
        ConversationBean bean = new ConversationBean();
        // Example: owner "u1", type 1, id "u2" gives key "u1/1/u2"; deleteConversation removes the
        // row by this key.
        bean.key = owner + "/" + type + "/" + id;
        bean.owner = owner;
        bean.conversationId = id;
        bean.conversationType = type;
        // Stamped now, so a new conversation sorts to the top of getConversationList.
        bean.lastTime = System.currentTimeMillis();
        conversation = create(bean);
        conversation.save();
        conversations.add(conversation);
        for (ConversationChangeCallback callback : callbacks) {
            callback.addConversation(conversation);
        }
        return conversation;
    }

    /** Newest first, by the last message or draft. */
    public List<MagappChatConversation> getConversationList() {
        List<MagappChatConversation> list = new ArrayList<>(conversations);
        // Arguments are swapped to sort newest first: times 1000 and 3000 put the 3000
        // conversation first.
        Collections.sort(list, (a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static long time(MagappChatConversation conversation) {
        // Example: lastTime 1000 with a draft saved at 1500 sorts as 1500, so a fresh draft lifts
        // a conversation.
        return Math.max(conversation.bean.lastTime, conversation.bean.draftTimeStamp);
    }

    public void deleteConversation(MagappChatConversation conversation) {
        conversations.remove(conversation);
        // Removed from memory, then its stored row, then the callbacks are told.
        db.delete(ConversationBean.class, "key=?", conversation.bean.key);
        for (ConversationChangeCallback callback : callbacks) {
            callback.deleteConversation(conversation);
        }
    }

    public void addConversationChangeCallback(ConversationChangeCallback callback) {
        callbacks.add(callback);
    }

    public void removeConversationChangeCallback(ConversationChangeCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Package-private: the conversations call this to broadcast their own state changes.
     */
    void stateChange(MagappChatConversation conversation) {
        for (ConversationChangeCallback callback : callbacks) {
            callback.conversationStateChange(conversation);
        }
    }

    /** Hands the messages from the server to their conversations. */
    public void receive(JSONArray list) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject json = list.getJSONObject(i);
            int type = json.getIntValue("conv_type");
            // Groups use the receiver; in a one-to-one chat the other side is whoever is not the
            // owner. Owner "u1": from "u2" to "u1" gives "u2", from "u1" to "u2" also gives "u2".
            String id = type == 2 || !json.getString("to").equals(owner) ? json.getString("to") : json.getString("from");
            MagappChatConversation conversation = createConversatinIfNotExist(id, type);
            // Null when no owner is loaded, and the message is then dropped.
            if (conversation != null) {
                conversation.receive(bean(json, id, type));
            }
        }
    }

    static MessageBean bean(JSONObject json, String conversationId, int conversationType) {
        MessageBean bean = new MessageBean();
        bean.conversationId = conversationId;
        bean.msgId = json.getString("msgId");
        bean.fromId = json.getString("from");
        bean.conversationType = conversationType;
        bean.type = json.getIntValue("type");
        bean.content = json.getString("content");
        bean.time_stamp = json.getString("time_stamp");
        // Marked sent because it already came from the server; pkId keeps its default.
        bean.msgState = MessageBean.STATE_SENT;
        return bean;
    }
}
