/*
 * Turns each ConversationWrapper of the shared manager into a message-centre row, reading the list
 * straight from the manager, so getCount, getItem and getView always see the manager's current
 * order. notifyDataSetChanged re-sorts through the manager before redrawing, while
 * superNotifyDataSetChanged redraws without sorting, which the contact-fetch callback uses. A chat
 * row whose contact the core does not know starts at most one server fetch per id, tracked in a
 * set: success redraws the list, failure clears the id so a later draw tries again.
 */
package net.duohuo.magappx.chat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatAccount;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.contact.ContactManager;
import net.duohuo.magapp.chat.contact.bean.Contact;
import net.duohuo.magapp.chat.conversation.MagappChatConversation;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magappx.RemarkNameBox;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.bean.ConversationWrapper;
import net.duohuo.magappx.chat.bean.ConversationWrapperManager;
import net.duohuo.magappx.chat.bean.NotifyConversation;
import net.duohuo.magappx.chat.bean.ServiceStateBean;
import net.duohuo.magappx.chat.view.ListSlideView;
import net.duohuo.magappx.common.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The rows of the message centre: a chat shows the peer's or group's name and head (remark name first),
 * its last message, time, unread count and the peer's online state; a notify entry its name, icon and
 * count; an assistant its latest message, a subscription account the latest subscribed content; the
 * push-record and site-letter rows their names (the letter row a dot for unread letters). Rows are kept
 * in the order of the manager's sort.
 */
public class ConversationAdapter extends BaseAdapter {
    private final Activity activity;
    private final ConversationWrapperManager manager;
    /**
     * Ids with a fetch started; an id stays after success so it is never fetched again, and is
     * removed on failure so the next draw retries.
     */
    private final Set<String> fetching = new HashSet<>();
    /**
     * Once hideLine is called, every later row draw hides the divider.
     */
    private boolean showLine = true;
    /** The latest content of the subscribed accounts (title, create_time). */
    public JSONObject lastSubscriptionMsg;

    public ConversationAdapter(Activity activity, ConversationWrapperManager manager, ListSlideView listView) {
        this.activity = activity;
        this.manager = manager;
    }

    public void hideLine() {
        showLine = false;
    }

    @Override
    public int getCount() {
        return manager.getConversationWrappers().size();
    }

    @Override
    public ConversationWrapper getItem(int position) {
        return manager.getConversationWrappers().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids move whenever sort reorders the rows.
        return position;
    }

    /** Sorts the rows again and redraws them. */
    @Override
    public void notifyDataSetChanged() {
        manager.sort();
        super.notifyDataSetChanged();
    }

    /** Redraws the rows as they stand. */
    public void superNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_conversation, parent, false);
        }
        ConversationWrapper wrapper = getItem(position);
        FrescoImageView head = convertView.findViewById(R.id.head);
        TextView name = convertView.findViewById(R.id.name);
        TextView content = convertView.findViewById(R.id.content);
        TextView time = convertView.findViewById(R.id.time);
        TextView unread = convertView.findViewById(R.id.unread);
        // Recycled views keep their old state, so the divider and the online dot are set on every
        // draw.
        convertView.findViewById(R.id.line).setVisibility(showLine ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.online_state).setVisibility(View.GONE);
        String headUrl = null;
        String text = "";
        // Rows other than chats and accounts have time 0, which leaves the time label blank below.
        long when = wrapper.getTime();
        // 0 hides the badge, a positive number shows it, and -1 shows an empty dot.
        int count = 0;
        switch (wrapper.getConversationType()) {
            case ConversationWrapper.CHAT:
                MagappChatConversation conversation = wrapper.getMagappConversation();
                String id = conversation.getConversation().conversationId;
                int type = conversation.getConversationType();
                Contact contact = contact(id, type);
                // The user prefix is stripped so the id can key both the remark names and the
                // online-status JSON.
                String userId = id.replace(MagappChatAccount.user_prefix, "");
                // Conversations of type 2 take no remark name and never show the online dot.
                String remark = type == 2 ? null : Ioc.get(RemarkNameBox.class).get(userId);
                // The name falls back from remark name, to the contact's showName, to the raw
                // conversation id.
                name.setText(!TextUtils.isEmpty(remark) ? remark : contact != null && !TextUtils.isEmpty(contact.showName) ? contact.showName : id);
                headUrl = contact == null ? null : contact.head;
                MagappMessage last = conversation.getLastMessage();
                text = last == null ? "" : last.getShowText();
                count = conversation.getUnreadCount();
                // The dot shows only when the peer's entry in manager.userActiveStatusJo reads
                // true.
                if (type != 2 && SafeJsonUtil.getBoolean(manager.userActiveStatusJo, userId)) {
                    convertView.findViewById(R.id.online_state).setVisibility(View.VISIBLE);
                }
                break;
            case ConversationWrapper.NOTIFY:
                NotifyConversation notify = wrapper.getNotifyConversation();
                name.setText(notify.getName());
                headUrl = notify.icon;
                count = notify.getCount();
                break;
            case ConversationWrapper.SERVICE:
                ServiceStateBean bean = wrapper.getStateBean();
                name.setText(bean.getName());
                headUrl = bean.getHead();
                // Subscription rows take their text from the title of lastSubscriptionMsg and show
                // no count.
                if (Constants.SUBSCRIPTION_CHAT_TYPE.equals(bean.getType())) {
                    text = SafeJsonUtil.getString(lastSubscriptionMsg, "title");
                } else {
                    DhDB db = Ioc.get(DhDB.class);
                    // The newest stored message of this assistant, by create_time, gives the row's
                    // text.
                    CommunityDbBean latest = db.queryFrist(CommunityDbBean.class, "assistant_id = ? ORDER BY create_time DESC", bean.getId());
                    if (latest != null) {
                        text = latest.content;
                        // create_time is in seconds, so it becomes ms; the later time wins.
                        // Example: last_time 1000 s gives 1,000,000 ms, a message at 1200 s gives
                        // 1,200,000 ms, which is shown.
                        when = Math.max(when, latest.create_time * 1000);
                    }
                    // Any unread stored message gives -1, a dot, not a number.
                    count = db.queryFrist(CommunityDbBean.class, "assistant_id = ? AND is_read = 0", bean.getId()) != null ? -1 : 0;
                }
                break;
            case ConversationWrapper.PUSH:
                name.setText("推送记录");
                break;
            default:
                name.setText("站内信");
                // Unread site letters also show as a dot.
                count = wrapper.hasLetter() ? -1 : 0;
                break;
        }
        head.loadView(headUrl, R.color.image_def, true);
        content.setText(text);
        // Example: a time today shows as "14:05", any other day as "03-09"; 0 or less shows
        // nothing.
        time.setText(when <= 0 ? "" : new SimpleDateFormat(DateUtils.isToday(when) ? "HH:mm" : "MM-dd", Locale.CHINA).format(new Date(when)));
        // a count of -1 is a dot without a number
        unread.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
        // Example: 150 shows "99+", 5 shows "5", and -1 shows "" with the badge visible, a bare
        // dot.
        unread.setText(count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "");
        return convertView;
    }

    /** The chat's contact; fetched from the server (once) when the core does not know it yet. */
    private Contact contact(String id, int type) {
        ContactManager contacts = MagappChatCore.getInstance().getContactManager();
        Contact contact = contacts.getContact(id, type);
        // add returns false for an id already in the set, so a redraw never starts a second fetch;
        // this draw still returns null.
        if (contact == null && fetching.add(id)) {
            contacts.fetchContact(id, type, new ContactManager.FetchContactCallback() {
                @Override
                public void onSuccess() {
                    // Redraws on the UI thread without sorting, so the fetched name and head
                    // appear without rows moving.
                    activity.runOnUiThread(ConversationAdapter.this::superNotifyDataSetChanged);
                }

                @Override
                public void onFailure() {
                    fetching.remove(id);
                }
            });
        }
        return contact;
    }
}
