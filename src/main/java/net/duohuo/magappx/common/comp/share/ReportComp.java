/*
 * Shows the fixed reasons in an item dialog. On a valid pick, it posts the user id and the chosen
 * reason's text to the report API, and toasts only when the server reports success. The activity
 * given to the constructor hosts both the dialog and the toast.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;

import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;

/**
 * Reports a user: the reporter picks a reason and the report goes to the server.
 */
public class ReportComp {
    private static final String[] REASONS = {"垃圾广告", "诈骗信息", "色情低俗", "辱骂攻击", "其他"};
    private final Activity activity;

    /** The reporter's screen; the user reported is the one reportUser names. */
    public ReportComp(Activity activity, String userId) {
        this.activity = activity;
    }

    public void reportUser(final String userId) {
        Ioc.get(IDialog.class).showItemDialog(activity, "举报", REASONS, new DialogCallBack() {
            @Override
            public void onClick(int which) {
                // An index outside REASONS is ignored, so no request is sent.
                if (which < 0 || which >= REASONS.length) {
                    return;
                }
                Net net = Net.url(API.Common.report);
                net.param("type", "user");
                net.param("type_value", userId);
                // The reason is sent as its display text, not its index.
                net.param("reason", REASONS[which]);
                net.post(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        // A report that does not succeed shows no message.
                        if (result.success()) {
                            Ioc.get(IDialog.class).showToastShort(activity, "举报成功");
                        }
                    }
                });
            }
        });
    }
}
