/*
 * Builds a bottom-anchored dialog whose rows are appended in order to a vertical LinearLayout
 * (report, clear, cancel) and shows it from the constructor. Each row dismisses the dialog before
 * it runs its action. Message operations go through the chat core's conversation for chatId,
 * created if absent, and the adapter is notified afterwards so the list shows the change.
 * showRecoverMsg can be called on the built object to slot one more row in just above cancel.
 */
package net.duohuo.magappx.chat.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.conversation.MagappChatConversation;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magappx.common.comp.share.ReportComp;
import net.duohuo.magappx.openimui.adaptre.ChatMsgAdapter;

import java.util.ArrayList;

/**
 * The "more" sheet of a single chat, shown as it is made: report the peer, clear the shown messages
 * and, when the server allows it, recover them from the chat history.
 */
public class ChatBottomDialog {
    private final Activity activity;
    private final String chatId;
    private final ChatMsgAdapter adapter;
    private final Dialog dialog;
    private final LinearLayout items;

    public ChatBottomDialog(Activity activity, String chatId, ChatMsgAdapter adapter) {
        this.activity = activity;
        this.chatId = chatId;
        this.adapter = adapter;
        dialog = new Dialog(activity);
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        // The part of chatId after the length of MagappChatCore.user_prefix is taken as the peer's
        // user id, and the report is made against that id.
        final String userId = chatId.substring(MagappChatCore.user_prefix.length());
        item("举报", new Runnable() {
            @Override
            public void run() {
                new ReportComp(ChatBottomDialog.this.activity, userId).reportUser(userId);
            }
        });
        item("清空聊天记录", new Runnable() {
            @Override
            public void run() {
                MagappChatConversation conversation = conversation();
                // Walks a copy of the list, so the loop stays valid while deleteMessage removes
                // entries from the conversation's own list.
                for (MagappMessage message : new ArrayList<>(conversation.getMessageList())) {
                    conversation.deleteMessage(message);
                }
                // The adapter is only told afterwards, so the list shows the emptied conversation
                // after this refresh.
                ChatBottomDialog.this.adapter.notifyDataSetChanged();
            }
        });
        // A null action makes this row only dismiss the dialog.
        item("取消", null);
        dialog.setContentView(items);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown here, so constructing the object is enough to open the sheet.
        dialog.show();
    }

    /** Adds the entry that loads the chat's messages again from the server's history. */
    public void showRecoverMsg() {
        TextView recover = item("恢复聊天记录", new Runnable() {
            @Override
            public void run() {
                // Asks the conversation for 20 messages; only the success callback refreshes the
                // list.
                conversation().loadMessage(20, new MagappChatConversation.OnloadMoreMessageListener() {
                    @Override
                    public void onLoadSuccess(int count) {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // item() appended the row after cancel, so it is moved to the index before the last child.
        // With rows report, clear, cancel, recover it goes back in at index 2, just above cancel.
        items.removeView(recover);
        items.addView(recover, items.getChildCount() - 1);
    }

    private MagappChatConversation conversation() {
        // Returns the conversation for chatId and creates it when none exists, so clear and
        // recover always have one to work on.
        return MagappChatCore.getInstance().getConversationService().createConversatinIfNotExist(chatId, 1);
    }

    private TextView item(String text, final Runnable action) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(Color.DKGRAY);
        item.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels, for example 42 px at density 3.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so every row closes the sheet whatever its action then does.
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        items.addView(item);
        return item;
    }
}
