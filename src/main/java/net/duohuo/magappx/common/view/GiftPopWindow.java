/*
 * Builds a bottom popup with a grid of gifts above a give button. show opens it and fetches the
 * gift list, filling the shared gifts array in place. A tap records the chosen position and
 * repaints the highlight. The button posts the chosen gift with the recipient, content id and
 * type. On success it closes and hands the server's data to the listener. Gifts start empty, so
 * nothing can be chosen before show has loaded them.
 */
package net.duohuo.magappx.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;

/**
 * The gift box: the site's gifts from the server in a grid; choosing one and "赠送" gives it to the user
 * (the server takes its price); the given gift (gift_name, gift_pic, giftId, gift_renqi, gift_jifen) goes
 * to the listener.
 */
public class GiftPopWindow extends PopupWindow {
    private final Activity activity;
    private final String toUserId;
    private final String contentId;
    private final int type;
    /**
     * Filled in place rather than replaced, so the adapter and both click handlers keep reading
     * the same list.
     */
    private final JSONArray gifts = new JSONArray();
    private final BaseAdapter adapter;
    /**
     * Position in gifts of the tapped cell, or -1 until a tap. The give button does nothing while
     * it is -1.
     */
    private int chosen = -1;
    /**
     * Optional; every call to it checks for null first.
     */
    private OnUserGivingGiftListener listener;

    public interface OnUserGivingGiftListener {
        /** The gift was given. */
        void onUserGivingGiftListener(JSONObject gift);

        /** A gift was chosen in the box. */
        void onGivingGiftListener(JSONObject gift);
    }

    /** type: where it is given (2 a chat); contentId: the content it is given for, or "". */
    public GiftPopWindow(Activity activity, String toUserId, String contentId, int type) {
        // The popup is full width and 300 dp high, and focusable so it takes key input such as
        // back.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, IUtil.dip2px(activity, 300), true);
        this.activity = activity;
        this.toUserId = toUserId;
        this.contentId = contentId;
        this.type = type;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        // Zero height with weight 1 lets the grid take all the height left above the 44 dp button.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final TextView give = new TextView(activity);
        give.setText("赠送");
        give.setGravity(Gravity.CENTER);
        give.setTextColor(Color.WHITE);
        give.setBackgroundColor(0xFFFF7043);
        root.addView(give, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IUtil.dip2px(activity, 44)));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return gifts.size();
            }

            @Override
            public Object getItem(int position) {
                return gifts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell keeps its two children, the image at index 0 and the text at
                // index 1. They are built only when there is no view to reuse.
                LinearLayout cell = (LinearLayout) convertView;
                if (cell == null) {
                    cell = new LinearLayout(GiftPopWindow.this.activity);
                    cell.setOrientation(LinearLayout.VERTICAL);
                    cell.setGravity(Gravity.CENTER);
                    int size = IUtil.dip2px(GiftPopWindow.this.activity, 48);
                    cell.addView(new FrescoImageView(GiftPopWindow.this.activity), new LinearLayout.LayoutParams(size, size));
                    cell.addView(new TextView(GiftPopWindow.this.activity));
                }
                JSONObject gift = SafeJsonUtil.getJSONObjectFromArray(gifts, position);
                ((FrescoImageView) cell.getChildAt(0)).loadView(gift.getString("pic"));
                ((TextView) cell.getChildAt(1)).setText(gift.getString("name") + "\n" + gift.getString("price") + "元");
                // The background is set on every bind, so a recycled cell loses an old highlight.
                cell.setBackgroundColor(position == chosen ? 0xFFFFE0B2 : Color.TRANSPARENT);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Notifying after storing the position rebinds the visible cells, so only the new
                // choice is highlighted.
                chosen = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onGivingGiftListener(SafeJsonUtil.getJSONObjectFromArray(gifts, position));
                }
            }
        });
        give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the gift at the stored position in the current list.
                if (chosen >= 0) {
                    giveGift(SafeJsonUtil.getJSONObjectFromArray(gifts, chosen));
                }
            }
        });
    }

    public void setOnUserGivingGiftListener(OnUserGivingGiftListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The list is fetched on every show. A failed reply leaves the old list as it was.
        Net.url(API.Common.giftAllAvailableList).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    gifts.clear();
                    // The whole list is replaced but chosen is kept, so it then refers to whatever
                    // gift is at that position now.
                    gifts.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void giveGift(JSONObject gift) {
        Net net = Net.url(API.Common.userGivingGift);
        net.param("gift_id", gift.getString("id"));
        net.param("to_user_id", toUserId);
        net.param("content_id", contentId);
        // Sent as given to the constructor, for example 2 from a chat.
        net.param("type", type);
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // Only a successful reply closes the box. On failure it stays open and the
                    // listener is not called.
                    dismiss();
                    if (listener != null) {
                        // The listener gets the server's reply data, not the gift object from the
                        // list.
                        listener.onUserGivingGiftListener(result.getData());
                    }
                }
            }
        });
    }
}
