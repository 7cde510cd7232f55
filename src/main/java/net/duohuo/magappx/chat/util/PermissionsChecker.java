package net.duohuo.magappx.chat.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether the app holds runtime permissions.
 */
public class PermissionsChecker {
    /**
     * Permissions are checked against this context.
     */
    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    /** True when every one of the permissions is granted. */
    public boolean judgePermissions(String[] permissions) {
        // Stops at the first permission not granted. An empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
