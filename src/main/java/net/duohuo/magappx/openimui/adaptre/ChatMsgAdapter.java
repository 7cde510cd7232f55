package net.duohuo.magappx.openimui.adaptre;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.contact.ContactManager;
import net.duohuo.magapp.chat.contact.bean.Contact;
import net.duohuo.magapp.chat.conversation.MagappChatConversation;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magapp.chat.message.model.MessageBean;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.main.login.model.UserPreference;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a chat: each message as its one-line text (faces marked), own messages on the right with
 * their send state (a failed one offers a resend), others on the left with their head and, in groups,
 * their name. Tips (welcome, recall) sit in the middle.
 */
public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.Holder> {

    /** A tap on a row; messageType 4 is a tap on a failed message's resend. */
    public interface OnItemClickListener {
        void onItemClick(View view, ImageView imageView, View statusView, int position, int messageType);
    }

    /** A long press on a group member's head: the member's name and chat id. */
    public interface HeadLongClickListener {
        void onLongClick(String name, String atId);
    }

    private final Activity activity;
    private final List<MagappMessage> messages;
    private final boolean isGroup;
    private final Set<String> fetching = new HashSet<>();
    private OnItemClickListener onItemClickListener;
    private HeadLongClickListener headLongClickListener;
    private View.OnLongClickListener itemLongClickListener;
    /** The group's manager flag and id, as the group's answer gave them. */
    private boolean isManager;
    private String groupId;

    public ChatMsgAdapter(Activity activity, List<MagappMessage> messages, String chatId, boolean isGroup, MagappChatConversation conversation) {
        this.activity = activity;
        this.messages = messages;
        this.isGroup = isGroup;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setHeadLongClickListener(HeadLongClickListener listener) {
        headLongClickListener = listener;
    }

    /** The long press on an own message; the pressed view's tag is the message's position. */
    public void setItemLongClickDeleteListener(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public List getMessageList() {
        return messages;
    }

    public void setGroupInfor(Boolean isManager, String groupId) {
        this.isManager = isManager != null && isManager;
        this.groupId = groupId;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_chat_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final MagappMessage message = messages.get(position);
        boolean tip = message.getMessageType() < 0;
        holder.tip.setVisibility(tip ? View.VISIBLE : View.GONE);
        holder.row.setVisibility(tip ? View.GONE : View.VISIBLE);
        if (tip) {
            holder.tip.setText(message.getShowText());
            return;
        }
        final boolean self = message.isSelf();
        holder.content.setText(TextFaceUtil.getFace(new SpannableString(String.valueOf(message.getShowText())), ""));
        holder.content.setTag(position);
        holder.box.setGravity(self ? Gravity.END : Gravity.START);
        holder.headSelf.setVisibility(self ? View.VISIBLE : View.INVISIBLE);
        holder.headOther.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        final Contact contact = self ? null : contact(message.getFromId());
        final String name = contact == null ? message.getFromId() : contact.showName;
        holder.sender.setVisibility(isGroup && !self ? View.VISIBLE : View.GONE);
        holder.sender.setText(name);
        if (self) {
            holder.headSelf.loadView(Ioc.get(UserPreference.class).getHead());
        } else {
            holder.headOther.loadView(contact == null ? null : contact.head);
        }
        holder.headOther.setOnLongClickListener(isGroup && headLongClickListener != null ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                headLongClickListener.onLongClick(name, message.getFromId());
                return true;
            }
        } : null);
        holder.content.setOnLongClickListener(self ? itemLongClickListener : null);
        int state = message.getMessageBean().msgState;
        boolean failed = self && state == MessageBean.STATE_FAILED;
        holder.status.setVisibility(self && (failed || state == MessageBean.STATE_SENDING) ? View.VISIBLE : View.GONE);
        holder.status.setText(failed ? "发送失败，重发" : "发送中");
        holder.status.setTextColor(failed ? Color.RED : Color.GRAY);
        holder.status.setOnClickListener(failed ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.headSelf, v, holder.getAdapterPosition(), 4);
                }
            }
        } : null);
    }

    /** The sender's contact; one not known yet is fetched and the rows are drawn again. */
    private Contact contact(String account) {
        ContactManager contacts = MagappChatCore.getInstance().getContactManager();
        Contact contact = contacts.getContact(account, 1);
        if (contact == null && account != null && fetching.add(account)) {
            contacts.fetchContact(account, 1, new ContactManager.FetchContactCallback() {
                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailure() {
                }
            });
        }
        return contact;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tip, sender, status, content;
        final View row;
        final LinearLayout box;
        final FrescoImageView headOther, headSelf;

        Holder(View view) {
            super(view);
            tip = view.findViewById(R.id.tip);
            row = view.findViewById(R.id.row);
            box = view.findViewById(R.id.bubble_box);
            sender = view.findViewById(R.id.sender);
            status = view.findViewById(R.id.status);
            content = view.findViewById(R.id.content);
            headOther = view.findViewById(R.id.head_other);
            headSelf = view.findViewById(R.id.head_self);
        }
    }
}
