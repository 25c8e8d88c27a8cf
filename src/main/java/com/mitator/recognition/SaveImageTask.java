/*
 * Runnable that writes one bitmap as a JPEG at quality 90 to the manager's static
 * recognizeImagePath. It holds the manager's lock while saving, so it cannot run alongside other
 * code synchronized on the same manager; failures are only logged.
 */
package com.mitator.recognition;

import android.graphics.Bitmap;

import com.mitator.recognition.util.BitmapFileHelper;
import com.mitator.recognition.util.FileLogger;

import java.io.File;

class SaveImageTask implements Runnable {
    final SFAiFreshManagerImpl manager;
    final Bitmap bitmap;

    SaveImageTask(SFAiFreshManagerImpl manager, Bitmap bitmap) {
        this.manager = manager;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        synchronized (manager) {
            try {
                FileLogger.log("recognize enter before save img");
                File picFile = new File(SFAiFreshManagerImpl.recognizeImagePath);
                boolean bRet = BitmapFileHelper.saveBitmap(bitmap, picFile, Bitmap.CompressFormat.JPEG, 90, false);
                if(!bRet) {
                    FileLogger.log("recognize enter save img failed");
                }
            } catch (Exception e) {
                FileLogger.log("recognize save image exception:" + e.getMessage());
            }
        }
    }
}
