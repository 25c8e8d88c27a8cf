/*
 * Holds shared camera-library constants: a hidden root folder under external storage for stored
 * files, and a lazily loaded default 640×480 preview size.
 */
package com.mitator.cameralibrary.config;

import android.os.Environment;

import com.mitator.cameralibrary.camera.SFCameraPreviewSize;

import java.io.Serializable;

public final class SFCameraConstants implements Serializable {

    /** 存储在外置SD卡上的文件的根目录 **/
    public final static String DIR_OUTER_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mitator/";

    public static class PreviewSizeHolder {
        public static final SFCameraPreviewSize previewSize = new SFCameraPreviewSize(640, 480);
    }

}
