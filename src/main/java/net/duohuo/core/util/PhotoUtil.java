package net.duohuo.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reading pictures from files at about the size they are shown, writing them as JPEG, and a video's
 * first frame.
 */
public class PhotoUtil {

    /** The picture decoded with the largest power-of-two step that keeps it at least reqWidth x reqHeight. */
    public static Bitmap getLocalImage(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Example: 4000x3000 with 1000x700 wanted gives 2 (2000x1500), then 4 (1000x750); 8 would
        // give 500 wide, so it stops at 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Writes the bitmap to out as a JPEG of the quality (0-100); false when it could not be written. */
    public static boolean compressImage(Bitmap bitmap, File out, int quality) {
        // The result of mkdirs is ignored; if the folder is still missing, opening the stream
        // fails and false is returned.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            return false;
        }
    }

    /** The video's first frame, or null when the file gives none. */
    public static Bitmap getVideoAtTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Released on every path so the retriever's native resources are freed.
                retriever.release();
            } catch (Exception e) {
                // nothing was opened
            }
        }
    }
}
