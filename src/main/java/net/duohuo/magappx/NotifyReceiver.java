/*
 * Handles push broadcasts that carry a message and its raw push payload. When the payload's
 * body.extra.alertlevel is "notify", it records the push in statistics, asks for assistant
 * messages and shows one popup over the current activity. A shared isDialogShow flag keeps a
 * second popup out until the first is dismissed. Any other push only fires refresh_msg_count. A
 * click is reported to the push SDK either at once or when the user acts on the popup.
 */
package net.duohuo.magappx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.ActivityManager;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.view.popup.PushPopupWindow;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.statistics.Statistics;

public class NotifyReceiver extends BroadcastReceiver {
    /**
     * Static so that the flag is shared by every receiver instance; it is set when a popup opens
     * and cleared by that popup's dismiss listener.
     */
    public static boolean isDialogShow = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The popup and UserApi are tied to whichever activity is current when the push arrives.
        Activity mCurrentActivity = Ioc.get(ActivityManager.class).getCurrentActivity();
        // Without "ummessage" or its body.extra there is no alert level, and the push only refreshes
        // the unread count.
        JSONObject msg = JSON.parseObject(intent.getStringExtra("msg"));
        JSONObject ummessage = JSON.parseObject(intent.getStringExtra("ummessage"));
        JSONObject body = ummessage == null ? null : ummessage.getJSONObject("body");
        JSONObject extra = body == null ? null : body.getJSONObject("extra");
        String alertlevel = extra == null ? null : extra.getString("alertlevel");
        // Comparing against the literal first means a null level falls into the else branch
        // instead of throwing.
        if ("notify".equals(alertlevel)) {
            String title = msg.getString("title");
            String text = msg.getString("text");
            // Only the title goes to statistics; the anonymous HashMap subclass fills itself in
            // its initializer.
            Statistics.push(context, UserApi.userMap, new HashMap<String, String>() {{
                put("title", title);
            }});
            new UserApi(mCurrentActivity).obtainAssistantMsg();
            // While a popup is open, a new notify push shows nothing more but is reported as
            // clicked right away.
            if (isDialogShow) {
                if (!TextUtils.isEmpty(intent.getStringExtra("ummessage"))) {
                    addTrack(intent.getStringExtra("ummessage"));
                }
                return;
            }
            isDialogShow = true;
            // The link extra is handed to the popup, and the click is reported only when the
            // popup's callback runs.
            PushPopupWindow window = new PushPopupWindow(mCurrentActivity, title, text, intent.getStringExtra("link"), new PushPopupWindow.Callback() {
                @Override
                public void callBack() {
                    if (!TextUtils.isEmpty(intent.getStringExtra("ummessage"))) {
                        addTrack(intent.getStringExtra("ummessage"));
                    }
                }
            });
            window.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShow = false;
                }
            });
            window.show();
        } else {
            Ioc.get(EventBus.class).fireEvent("refresh_msg_count");
            if (!TextUtils.isEmpty(intent.getStringExtra("ummessage"))) {
                addTrack(intent.getStringExtra("ummessage"));
            }
        }
    }

    /**
     * Rebuilds the push SDK's message object from the JSON string; malformed JSON or an SDK error
     * is swallowed, so the receiver carries on.
     */
    public void addTrack(String message) {
        try {
            UMessage uMessage = new UMessage(new org.json.JSONObject(message));
            UTrack.getInstance(Ioc.getApplicationContext()).trackMsgClick(uMessage);//统计推送 客户端触发点击事件
        } catch (Exception e) {
        }
    }
}
