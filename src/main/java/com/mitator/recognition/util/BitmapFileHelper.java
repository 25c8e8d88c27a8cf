/*
 * Saves a bitmap to a file in the given format and quality, creating missing parent folders.
 */
package com.mitator.recognition.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileHelper {
    /** Writes the bitmap; recycle frees it afterwards. True when the file was written. */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        // These returns happen before the try, so no recycling happens here.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            FileLogger.log("save bitmap failed:" + e.getMessage());
            return false;
        } finally {
            // Recycling also follows a failed compress or an exception, so the bitmap is unusable
            // afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
