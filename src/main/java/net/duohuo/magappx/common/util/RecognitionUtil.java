package net.duohuo.magappx.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes saved files known to the system.
 */
public class RecognitionUtil {
    /** Has the media scanner index the file, so a saved picture shows in the gallery. */
    public static void scanSystemFile(Context context, File file) {
        // With no mime type or completion callback, the scanner works out the type from the file
        // itself and reports nothing back.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
