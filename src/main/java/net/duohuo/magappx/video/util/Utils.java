package net.duohuo.magappx.video.util;

import android.content.Context;

import java.io.File;

/**
 * Video helpers.
 */
public class Utils {
    /** The folder of the video cache, made when missing. */
    public static File getVideoCacheDir(Context context) {
        // Falls back to the internal cache when there is no external cache dir, e.g. storage not
        // mounted.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "video-cache");
        dir.mkdirs();
        return dir;
    }
}
