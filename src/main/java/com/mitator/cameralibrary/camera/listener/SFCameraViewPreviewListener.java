/*
 * Receives the preview size when preview starts, then preview frames as Bitmaps.
 */
package com.mitator.cameralibrary.camera.listener;

import android.graphics.Bitmap;

public interface SFCameraViewPreviewListener {

    void onPreviewStart(int width, int height);

    void onCameraPreview(Bitmap bitmap);
}
