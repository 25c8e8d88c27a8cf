/*
 * Declares the contract for a camera-backed recognition engine: set up and release it, activate it
 * with a code and licence, match or mark items against a price, save or clear learned data, and
 * notify registered watchers of preview bitmaps.
 */
package com.ke51.pos.module.ai;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;

import com.ke51.ai.AiMark;
import com.ke51.base.itfc.Action;

public interface AI {
    /**
     * Camera setup failures surface as CameraAccessException, so callers must handle or catch it.
     */
    void init(boolean success) throws CameraAccessException;

    Bitmap getPreviewBitmap();

    void skipCurAround();

    boolean isSoLoaded();

    boolean active(String code, String licence) throws Exception;

    boolean isActive();

    void clearLearnData();

    String getActiveCode();

    void start();

    void unInit();

    void pause();

    boolean aiMatch(boolean isTrain, int currPrice, boolean isAutoWeight);

    boolean aiMark(AiMark aiMark, int currPrice, boolean isAutoWeight);

    boolean saveLearnResult(boolean closeCamera);

    void releaseRegister() throws Exception;

    void removeBitmapWatcher(Action<Bitmap> action);

    void addBitmapWatcher(Action<Bitmap> action);

}
