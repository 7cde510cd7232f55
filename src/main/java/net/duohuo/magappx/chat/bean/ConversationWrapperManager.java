package net.duohuo.magappx.chat.bean;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.chat.conversation.MagappChatConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of the message centre and what they stand for: the chats of the chat core, the assistant and
 * subscription accounts, the notify entries (kept in DhDB), the push-record and site-letter rows, and the
 * peers' online status (user id to is_active).
 */
public class ConversationWrapperManager {
    /**
     * What the adapter shows. The two lists below record which chats and accounts already have a
     * row here.
     */
    private final List<ConversationWrapper> conversationWrappers = new ArrayList<>();
    private final List<MagappChatConversation> magappChatConversations = new ArrayList<>();
    private final List<ServiceStateBean> serviceStateBeens = new ArrayList<>();
    public JSONObject userActiveStatusJo = new JSONObject();

    public List<ConversationWrapper> getConversationWrappers() {
        return conversationWrappers;
    }

    public List<MagappChatConversation> getMagappChatConversation() {
        return magappChatConversations;
    }

    public List<ServiceStateBean> getServiceStateBeens() {
        return serviceStateBeens;
    }

    /**
     * The first row of a type. Push and letter rows are added only when none exists, so there is
     * at most one of each.
     */
    private ConversationWrapper find(int type) {
        for (ConversationWrapper wrapper : conversationWrappers) {
            if (wrapper.getConversationType() == type) {
                return wrapper;
            }
        }
        return null;
    }

    public void addMagappChatConversationIfNotExist(MagappChatConversation conversation) {
        // Duplicates are judged by List.contains, that is by the conversation's equals.
        if (!magappChatConversations.contains(conversation)) {
            magappChatConversations.add(conversation);
            conversationWrappers.add(new ConversationWrapper(conversation));
        }
    }

    public void clearAllMagappChatConversation() {
        magappChatConversations.clear();
        // Walking backwards keeps removal from skipping the row after each removed one.
        for (int i = conversationWrappers.size() - 1; i >= 0; i--) {
            if (conversationWrappers.get(i).getConversationType() == ConversationWrapper.CHAT) {
                conversationWrappers.remove(i);
            }
        }
    }

    /** Drops every row (the user changed or logged out). */
    public void clearAll() {
        conversationWrappers.clear();
        magappChatConversations.clear();
        serviceStateBeens.clear();
        userActiveStatusJo = new JSONObject();
    }

    /** Adds an account from the server, or takes its new name, head and menu; its content time is kept. */
    public void addServiceStateBeanIfNotExist(JSONObject json) {
        // Accounts are matched by id. A known account keeps its wrapper and only its fields are
        // updated.
        ServiceStateBean bean = SafeJsonUtil.parseBean(json, ServiceStateBean.class);
        for (ServiceStateBean old : serviceStateBeens) {
            if (old.getId().equals(bean.getId())) {
                old.setName(bean.getName());
                old.setHead(bean.getHead());
                old.setMenu(bean.getMenu());
                // The later time wins, so an older value from the server never moves the row back.
                old.setLast_time(Math.max(old.getLast_time(), bean.getLast_time()));
                return;
            }
        }
        serviceStateBeens.add(bean);
        conversationWrappers.add(new ConversationWrapper(bean));
    }

    /** The stored notify entry of the server's object (code, name, icon, count), with the server's count. */
    private NotifyConversation saveNotify(JSONObject json) {
        String code = SafeJsonUtil.getString(json, "code");
        DhDB db = Ioc.get(DhDB.class);
        // The stored entry is looked up by code, so each code keeps one stored row. Its count is
        // always replaced by the server's.
        NotifyConversation notify = db.queryFrist(NotifyConversation.class, "id = ?", code);
        if (notify == null) {
            notify = new NotifyConversation();
            notify.id = code;
        }
        notify.name = SafeJsonUtil.getString(json, "name");
        notify.icon = SafeJsonUtil.getString(json, "icon");
        notify.count = SafeJsonUtil.getInteger(json, "count");
        db.save(notify);
        return notify;
    }

    /** A notify entry shown in the header: only its stored count changes, no row is added. */
    public void addNotifyConversationCountForHeadStyle(JSONObject json) {
        saveNotify(json);
    }

    public void addNotifyConversationIfNotExist(JSONObject json) {
        NotifyConversation notify = saveNotify(json);
        for (ConversationWrapper wrapper : conversationWrappers) {
            // A notify row is matched by code, and its wrapper's object is updated in place.
            if (wrapper.getConversationType() == ConversationWrapper.NOTIFY && wrapper.getNotifyConversation().getCode().equals(notify.getCode())) {
                wrapper.getNotifyConversation().name = notify.name;
                wrapper.getNotifyConversation().icon = notify.icon;
                wrapper.getNotifyConversation().count = notify.count;
                return;
            }
        }
        conversationWrappers.add(new ConversationWrapper(notify));
    }

    /** Shows or drops the push-record row. */
    public void addPushConversationBeanIfNotExist(boolean show) {
        ConversationWrapper push = find(ConversationWrapper.PUSH);
        if (show && push == null) {
            conversationWrappers.add(new ConversationWrapper(ConversationWrapper.PUSH));
        } else if (!show && push != null) {
            conversationWrappers.remove(push);
        }
    }

    /** Shows or drops the site-letter row; hasLetter marks unread letters on it. */
    public void addLetterConversationBeanIfNotExist(boolean show, boolean hasLetter) {
        ConversationWrapper letter = find(ConversationWrapper.LETTER);
        if (show && letter == null) {
            letter = new ConversationWrapper(ConversationWrapper.LETTER);
            conversationWrappers.add(letter);
        } else if (!show && letter != null) {
            conversationWrappers.remove(letter);
        }
        // The flag is set whenever the row exists after the add or drop above.
        if (letter != null) {
            letter.hasLetter = hasLetter;
        }
    }

    /** Orders the rows: notify, push-record and site-letter rows first, then chats and accounts, newest first. */
    public void sort() {
        // Fixed rows (notify, push, letter) come first by type, then chats and accounts newest
        // first. A chat at 2000 ms sorts above an account at 1000 ms.
        Collections.sort(conversationWrappers, (a, b) -> {
            boolean fixedA = a.getConversationType() != ConversationWrapper.CHAT && a.getConversationType() != ConversationWrapper.SERVICE;
            boolean fixedB = b.getConversationType() != ConversationWrapper.CHAT && b.getConversationType() != ConversationWrapper.SERVICE;
            if (fixedA != fixedB) {
                return fixedA ? -1 : 1;
            }
            return fixedA ? Integer.compare(a.getConversationType(), b.getConversationType()) : Long.compare(b.getTime(), a.getTime());
        });
    }
}
