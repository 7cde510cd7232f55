/*
 * Renders one interactive chat message from a live room. The sender's group icons, escaped name
 * and message text are built as HTML, turned into a span string with faces, and the name is made
 * clickable in the sender's name color. Admin senders, matched against the site's live_admin_id,
 * get a manager icon and are shown in the second, stroked text view; all others use the first, and
 * only one of the two is made visible. Tapping the name loads user home data and shows a user
 * card. Tapping elsewhere opens the reply popup, whose reply goes to LiveDetailActivity.toComment
 * as "@" plus the returned text.
 */
package net.duohuo.magappx.live.dataview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import net.duohuo.magapp.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.common.base.IconImageGet;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.live.LiveDetailActivity;
import net.duohuo.magappx.live.popup.LiveInteractPopupWindow;
import net.duohuo.magappx.live.popup.LiveUserCardPopupWindow;

/**
 * 用于显示互动消息
 */
public class LiveInteractUserMsgDataView extends DataView<JSONObject> {
    @BindView(R.id.text)
    TextView textV;
    public LiveInteractUserMsgDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(net.duohuo.magapp.R.layout.item_interact_user_msg,null));
        // Only textV2, the admin view, gets a rounded stroked background, tinted from the link
        // color with the 1A and 0D alpha prefixes.
        ShapeUtil.shapeRectStroke(textV2, IUtil.dip2px(getContext(), 4), IUtil.dip2px(getContext(), 1), "#1A" + context.getString(net.duohuo.magapp.R.string.link), "#0D" + context.getString(net.duohuo.magapp.R.string.link));
    }

    @OnClick(R.id.text)
    public void toComment() {
        // The popup receives the "content" object; getContext() is cast to Activity here and, on
        // reply, to LiveDetailActivity, so this view works only inside that screen.
        new LiveInteractPopupWindow((Activity) getContext(), SafeJsonUtil.getJSONObject(getData(), "content"), new LiveInteractPopupWindow.OnReplyCallback() {
            @Override
            public void onReply(String msg) {
                ((LiveDetailActivity) getContext()).toComment("@" + msg);
            }
        }).show();
    }

    @Override
    public void bindView(final JSONObject data) {
        String name = SafeJsonUtil.getString(data, "content.user.name");
        // Names over 9 characters are cut: a 12-character name becomes its first 9 characters plus
        // "...", 12 characters in all.
        if (name.length() > 9) {
            name = name.substring(0, 9) + "...";
        }
       JSONObject user = SafeJsonUtil.getJSONObject(SafeJsonUtil.getJSONObject(data,"content"),"user");
        JSONArray arr = SafeJsonUtil.getJSONArray(user, "member_group_ico");
        StringBuilder builder = new StringBuilder();
        // Each group icon URL becomes an escaped img tag, so the icons come before the name in the
        // rendered text.
        for (int i = 0; i < arr.size(); i++) {
            builder.append("<img src=\"");
            builder.append(TextUtils.htmlEncode(SafeJsonUtil.getString(arr, "" + i)));
            builder.append("\"/>");
        }
        boolean isAdmin = SafeJsonUtil.getString(user,"id").equals(Ioc.get(SiteConfig.class).live_admin_id);
        // The leading "M" is only a placeholder character that setImageSpan below covers with the
        // manager icon over the range 0 to 1.
        String html = (isAdmin ? "M" : "") + builder.toString() + TextUtils.htmlEncode(name) + "：" + TextUtils.htmlEncode(SafeJsonUtil.getString(data, "content.value"));
        SpannableString spannableString = SpannableString.valueOf(TextFaceUtil.htmlToSpan(html, IconImageGet.instance(),null));
        if (isAdmin) {
            TextFaceUtil.setImageSpan(spannableString, net.duohuo.magapp.R.drawable.live_manager_icon, 0, 1);
        }
        TextFaceUtil.getFace(spannableString, html);
        // Finds the possibly truncated name in the rendered text, so the click span lands on it.
        int i = spannableString.toString().indexOf(name);
        textV.setMovementMethod(LinkMovementMethod.getInstance());
        // The touch listener below handles taps on spans, so a tap on the name goes to the span
        // rather than to the view's click listener.
        textV.setOnTouchListener(new LinkMovementMethodOverride());
        textV2.setMovementMethod(LinkMovementMethod.getInstance());
        textV2.setOnTouchListener(new LinkMovementMethodOverride());
        // The span runs from the name through one more character, the "：" after it; a name "Amy"
        // at index 2 gives the range 2 to 6. VIP users get their vip_name_color, others a fixed
        // color.
        spannableString.setSpan(new UserClickableSpan(getContext(), SafeJsonUtil.getString(user, "id"), SafeJsonUtil.getBoolean(user, "is_vip") ? SafeJsonUtil.getString(user, "vip_name_color") : "#9DAED7"), i, i + name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (isAdmin) {
            textV2.setText(spannableString);
            textV2.setVisibility(View.VISIBLE);
            textV.setVisibility(View.GONE);
        } else {
            textV.setText(spannableString);
            textV2.setVisibility(View.GONE);
            textV.setVisibility(View.VISIBLE);
        }
    }

    public class UserClickableSpan extends ClickableSpan {
        private String id;
        private String nameColor;
        private Context context;
        public UserClickableSpan(Context  context,String id,String nameColor) {
            this.context = context;
            this.id = id;
            this.nameColor = nameColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // nameColor must be a string Color.parseColor accepts, or drawing throws.
            ds.setColor(Color.parseColor(nameColor));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Requests user home data for the sender id read from the bound message; the card
            // popup opens only when the request succeeds.
            Net net = Net.url("https://app.sample-site.example/mag/user/v5/user/userHome");
            net.param("user_id", SafeJsonUtil.getString(getData(), "content.user.id"));
            net.showProgress(false);
            net.get(new Task<Result>() {
                @Override
                public void onResult(Result result) {
                    if (result.success()) {
                        new LiveUserCardPopupWindow((Activity) LiveInteractUserMsgDataView.this.getContext(),result.getData()).show();
                    }
                }
            });
        }
    }

    /**
     * Maps a touch to a character offset and, if a ClickableSpan sits there, consumes the event so
     * the view's own click, the reply popup, does not fire.
     */
    public class LinkMovementMethodOverride implements android.view.View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            Object text = widget.getText();
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    // Touch coordinates are moved into text space (minus padding, plus scroll)
                    // before finding the line and the offset within it.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        // DOWN is consumed to claim the gesture; the span fires only on UP.
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            // Returning false leaves other actions, and taps off any span, to the normal click
            // handling.
            return false;
        }
    }

    @BindView(R.id.text2)
    TextView textV2;

    /**
     * Opens the same reply popup as toComment, for the admin text view.
     */
    @OnClick(R.id.text2)
    public void toComment2() {
        new LiveInteractPopupWindow((Activity) getContext(), SafeJsonUtil.getJSONObject(getData(), "content"), new LiveInteractPopupWindow.OnReplyCallback() {
            @Override
            public void onReply(String msg) {
                ((LiveDetailActivity) getContext()).toComment("@" + msg);
            }
        }).show();
    }

}
