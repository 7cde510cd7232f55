package net.duohuo.magappx.common.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that their level went up: the new group's name and what it brings.
 */
public class GradeUpWindow {
    private final Activity activity;
    private final String groupName;
    private final String upgradeDes;

    public GradeUpWindow(Activity activity, String groupName, String upgradeDes) {
        this.activity = activity;
        this.groupName = groupName;
        this.upgradeDes = upgradeDes;
    }

    public void show() {
        // The button has a null listener, so a tap only closes the dialog. groupName is appended
        // to the fixed title.
        new AlertDialog.Builder(activity).setTitle("恭喜升级为" + groupName).setMessage(upgradeDes)
                .setPositiveButton("知道了", null).show();
    }
}
