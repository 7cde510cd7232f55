package net.duohuo.magappx.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Checks the app's runtime permissions and asks for them when they are missing.
 */
public class PermissionChecker {
    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** True when location is granted; otherwise asks for it through the fragment and returns false. */
    public boolean hasLocationPermission(int requestCode, Fragment fragment) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Only fine location is checked, so a grant of coarse alone counts as missing and both are
        // asked for again.
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives in the fragment's onRequestPermissionsResult with requestCode.
        fragment.requestPermissions(permissions, requestCode);
        return false;
    }

    /** True when recording is granted; otherwise asks the activity for it (request code 100) and returns false. */
    public boolean hasAudioPermission(Activity activity) {
        // This checks the activity passed in, not the one given to the constructor.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives in that activity's onRequestPermissionsResult with code 100.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
        return false;
    }
}
