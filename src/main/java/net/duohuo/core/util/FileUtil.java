package net.duohuo.core.util;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import net.duohuo.core.ioc.Ioc;

import java.io.File;

/**
 * Where the app keeps files it saves for the user.
 */
public class FileUtil {
    /** The file a picture from url is saved to: the url's file name in the app's folder of the public Pictures. */
    public static File getPictureFile(String url) {
        // Two urls with the same last segment map to the same file.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // A url ending in a slash has no last segment, so a timestamp is used as the name.
            name = System.currentTimeMillis() + ".jpg";
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "magapp");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** The app's cache folder. */
    public static File getCacheDir() {
        return Ioc.getApplicationContext().getCacheDir();
    }
}
