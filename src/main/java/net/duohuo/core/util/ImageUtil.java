package net.duohuo.core.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import net.duohuo.core.ioc.Ioc;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap changes: scaling to a size, turning by the EXIF orientation of the file it came from, saving to
 * the app's cache.
 */
public class ImageUtil {

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // The aspect ratio is not kept; width and height are taken as given.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The degrees (0, 90, 180, 270) the picture at path must be turned to stand upright. */
    public static int getExifOrientation(String path) {
        try {
            // Only rotations count. Mirrored orientations read as 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read counts as upright.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (degrees == 0) {
            // Returns the same bitmap, not a copy.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // 90 and 270 swap width and height in the new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves the bitmap as a JPEG in the app's cache; returns its path. */
    public static String saveBitmapFile(Bitmap bitmap) {
        File file = new File(Ioc.getApplicationContext().getCacheDir(), "bitmap_" + System.currentTimeMillis() + ".jpg");
        // JPEG quality 90 of 100.
        PhotoUtil.compressImage(bitmap, file, 90);
        return file.getAbsolutePath();
    }
}
