/*
 * Keeps one conversation's messages in memory and its stored ConversationBean row in step. History
 * pages come from the chat server and either replace the list or go in front of it. New messages
 * are added by sendMessage and receive, and recalls or read notices change messages already there.
 * Every list change goes through changed(), which tells the one message listener and the manager;
 * row changes are written by save().
 */
package net.duohuo.magapp.chat.conversation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.message.MessageCreater;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magapp.chat.message.model.MessageBean;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.util.FileUploaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One conversation of the logged-in user: its messages as the chat screen shows them (pages of the server's
 * history plus what was sent and received since), sending, recalling, unread count and draft.
 */
public class MagappChatConversation {
    public interface OnNewMessageListener {
        void onComing(MagappMessage message);
    }

    public interface OnMessageListener {
        void onMessageChange();
    }

    public interface OnSendCallback {
        void onSucess();

        void onFail();
    }

    public interface OnloadMoreMessageListener {
        void onLoadSuccess(int count);
    }

    /**
     * Shared by every conversation and starting at 0 in each process, so local pkIds are unique
     * only within a run; 0 itself marks a message not yet given one.
     */
    private static long lastPkId;
    final ConversationBean bean;
    final MagappConversationManager manager;
    private final List<MagappMessage> messageList = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while onComing runs.
     */
    private final List<OnNewMessageListener> newMessageListeners = new CopyOnWriteArrayList<>();
    /**
     * Only one message listener is held; setting another replaces it.
     */
    private OnMessageListener messageListener;

    MagappChatConversation(MagappConversationManager manager, ConversationBean bean) {
        this.manager = manager;
        this.bean = bean;
    }

    public ConversationBean getConversation() {
        return bean;
    }

    public int getConversationType() {
        return bean.conversationType;
    }

    public int getUnreadCount() {
        return bean.unreadCount;
    }

    public MagappMessage getLastMessage() {
        return bean.lastMessage == null ? null : MagappMessage.of(JSON.parseObject(bean.lastMessage, MessageBean.class));
    }

    public MessageCreater getMessageCreater() {
        return new MessageCreater(bean.conversationId, bean.conversationType);
    }

    public List<MagappMessage> getMessageList() {
        return messageList;
    }

    /** The newest messages; those not yet sent stay after them. */
    public void loadMessage(int count, OnloadMoreMessageListener listener) {
        history("", count, true, listener);
    }

    /** Older messages before the first shown; the listener gets how many came (0: nothing older). */
    public void loadMoreMessage(int count, OnloadMoreMessageListener listener) {
        // The oldest shown message's time is the bound. With nothing shown the bound is empty as
        // in loadMessage, but the page is still put in front instead of replacing the list.
        history(messageList.isEmpty() ? "" : messageList.get(0).getMessageBean().time_stamp, count, false, listener);
    }

    private void history(String before, int count, final boolean first, final OnloadMoreMessageListener listener) {
        MagappChatCore core = MagappChatCore.getInstance();
        core.chatCall(API.Chat.msgHistory).param("to", bean.conversationId).param("conv_type", bean.conversationType)
                .param("before", before).param("count", count).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A failed result reports 0 and leaves the list and listeners untouched.
                if (!result.success()) {
                    listener.onLoadSuccess(0);
                    return;
                }
                List<MagappMessage> older = new ArrayList<>();
                for (int i = 0; i < result.getList().size(); i++) {
                    older.add(MagappMessage.of(MagappConversationManager.bean(result.getList().getJSONObject(i), bean.conversationId, bean.conversationType)));
                }
                // A first load drops what was shown but keeps messages still sending or failed
                // after the history: shown [s1 sent, f1 failed] and history [h1, h2, h3] give [h1,
                // h2, h3, f1].
                if (first) {
                    List<MagappMessage> unsent = new ArrayList<>();
                    for (MagappMessage m : messageList) {
                        if (m.getMessageBean().msgState == MessageBean.STATE_SENDING || m.getMessageBean().msgState == MessageBean.STATE_FAILED) {
                            unsent.add(m);
                        }
                    }
                    messageList.clear();
                    messageList.addAll(older);
                    messageList.addAll(unsent);
                } else {
                    messageList.addAll(0, older);
                }
                // A first load reports the whole list size, 4 in the example above; a later load
                // reports only the number put in front.
                listener.onLoadSuccess(first ? messageList.size() : older.size());
                changed();
            }

            @Override
            public void onError() {
                listener.onLoadSuccess(0);
            }
        });
    }

    public void remarkAllRead() {
        if (bean.unreadCount != 0) {
            bean.unreadCount = 0;
            save();
            manager.stateChange(this);
        }
    }

    public void addOnNewMessageListener(OnNewMessageListener listener) {
        newMessageListeners.add(listener);
    }

    public void removeOnNewMessageListener(OnNewMessageListener listener) {
        newMessageListeners.remove(listener);
    }

    public void setOnMessageListener(OnMessageListener listener) {
        messageListener = listener;
    }

    public void clearOnMessageListener() {
        messageListener = null;
    }

    /** Shows the message as sending and sends it; a message with pkId 0 is a new one and gets a new id and time. */
    public void sendMessage(final MagappMessage message, final OnSendCallback callback) {
        final MessageBean b = message.getMessageBean();
        // A failed message sent again keeps its pkId, msgId and time; only a new one gets them
        // here.
        if (b.pkId == 0) {
            b.pkId = ++lastPkId;
            b.msgId = UUID.randomUUID().toString();
            b.time_stamp = String.valueOf(System.currentTimeMillis());
        }
        b.msgState = MessageBean.STATE_SENDING;
        if (!messageList.contains(message)) {
            messageList.add(message);
        }
        changed();
        FileUploaderUtil.sendWithFiles(b, new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // An unsuccessful result goes the same way as a network error: the message is
                // marked failed.
                if (!result.success()) {
                    onError();
                    return;
                }
                b.msgState = MessageBean.STATE_SENT;
                // The server's time replaces the local one before the message becomes the
                // conversation's last message.
                b.time_stamp = result.getData().getString("time_stamp");
                last(b);
                changed();
                callback.onSucess();
            }

            @Override
            public void onError() {
                b.msgState = MessageBean.STATE_FAILED;
                changed();
                callback.onFail();
            }
        });
    }

    public void deleteMessage(MagappMessage message) {
        // Only the shown list changes; the stored last message stays as it was.
        messageList.remove(message);
        changed();
    }

    /** Asks the server to recall the message; it then stands as a tip. */
    public void reCallMessage(final MagappMessage message) {
        // A recall is a type -2 message whose content names the recalled msgId, e.g.
        // {"msgId":"m1"}; it gets its own new msgId and is never added to the list.
        final MessageBean recall = getMessageCreater().createTextMessage("").getMessageBean();
        recall.type = -2;
        recall.msgId = UUID.randomUUID().toString();
        recall.content = new JSONObject().fluentPut("msgId", message.getMessageBean().msgId).toJSONString();
        // Goes through the core's send, which retries a network failure, and not through
        // sendWithFiles.
        MagappChatCore.getInstance().send(recall, new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    recalled(message.getMessageBean().msgId, recall.content);
                }
            }
        });
    }

    private void recalled(String msgId, String content) {
        for (int i = 0; i < messageList.size(); i++) {
            MessageBean b = messageList.get(i).getMessageBean();
            // Every message with that msgId becomes a type -2 tip holding the recall content, and
            // its entry is replaced by a new MagappMessage of the same bean; if nothing matches,
            // nothing changes and no one is notified.
            if (msgId.equals(b.msgId)) {
                b.type = -2;
                b.content = content;
                messageList.set(i, MagappMessage.of(b));
                changed();
            }
        }
    }

    public String getDraftText() {
        return bean.draftText;
    }

    public void setDraftText(String text) {
        bean.draftText = text;
        save();
    }

    public void setDraftTimeStamp(long time) {
        bean.draftTimeStamp = time;
        save();
    }

    /** A message from the server: a recall or read notice changes the shown ones, any other is added as unread. */
    void receive(MessageBean b) {
        if (b.type == -2) {
            // A peer's recall names the recalled message by the msgId in its JSON content.
            recalled(JSON.parseObject(b.content).getString("msgId"), b.content);
            return;
        }
        // A read notice (type -3) marks every own sent message read; messages still sending or
        // failed keep their state.
        if (b.type == -3) {
            for (MagappMessage m : messageList) {
                if (m.isSelf() && m.getMessageBean().msgState == MessageBean.STATE_SENT) {
                    m.getMessageBean().msgState = MessageBean.STATE_READ;
                }
            }
            changed();
            return;
        }
        // A message whose msgId is already in the list is dropped, so one delivered twice is added
        // and counted once.
        for (MagappMessage m : messageList) {
            if (b.msgId.equals(m.getMessageBean().msgId)) {
                return;
            }
        }
        MagappMessage message = MagappMessage.of(b);
        messageList.add(message);
        // Each new message raises the unread count until remarkAllRead clears it.
        bean.unreadCount++;
        last(b);
        onReceived(message);
        for (OnNewMessageListener listener : newMessageListeners) {
            listener.onComing(message);
        }
        changed();
    }

    /**
     * Does nothing here; a subclass in the same package can override it to act on each new message
     * before the listeners hear of it.
     */
    void onReceived(MagappMessage message) {
    }

    private void last(MessageBean b) {
        bean.lastMessage = JSON.toJSONString(b);
        bean.lastTime = b.getTimeStamp();
        save();
    }

    void save() {
        manager.db.save(bean);
    }

    private void changed() {
        if (messageListener != null) {
            messageListener.onMessageChange();
        }
        manager.stateChange(this);
    }
}
