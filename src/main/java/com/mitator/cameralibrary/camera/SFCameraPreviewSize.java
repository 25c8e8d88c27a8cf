/*
 * A width and height pair for a camera preview. Its text form is "WIDTHxHEIGHT" (e.g. "1280x720"),
 * which SFCameraConfig stores as a preference string. Value equality lets sizes be compared or
 * used as keys. Three common sizes are offered as shared constants.
 */
package com.mitator.cameralibrary.camera;

import android.text.TextUtils;

import com.mitator.cameralibrary.config.SFCameraConstants;

import java.io.Serializable;

public class SFCameraPreviewSize implements Serializable {
    public static final SFCameraPreviewSize PreviewSize1280 = new SFCameraPreviewSize(1280, 720);
    public static final SFCameraPreviewSize PreviewSize1024 = new SFCameraPreviewSize(1024, 768);
    public static final SFCameraPreviewSize PreviewSize640 = new SFCameraPreviewSize(640, 480);

    public int width, height;

    public SFCameraPreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return getString();
    }

    public String getString() {
        return "" + width + "x" + height;
    }

    public static String convertToString(SFCameraPreviewSize size) {
        if (size == null) {
            return null;
        }
        return size.getString();
    }

    public static SFCameraPreviewSize convertFromString(String previewSizeStr) {
        // Null, empty or 'x'-less input, and any parse failure below, return the shared default
        // from SFCameraConstants rather than null.
        if (TextUtils.isEmpty(previewSizeStr) || !previewSizeStr.contains("x")) {
            return SFCameraConstants.PreviewSizeHolder.previewSize;
        }
        int width, height;
        try {
            // Extra parts are ignored, so "640x480x2" gives 640x480. "1280x" splits to a single
            // part and "x480" has an empty width; both throw, so the default is returned.
            String[] sizes = previewSizeStr.split("x");
            width = Integer.parseInt(sizes[0]);
            height = Integer.parseInt(sizes[1]);
            return new SFCameraPreviewSize(width, height);
        } catch (Exception e) {
            return SFCameraConstants.PreviewSizeHolder.previewSize;
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SFCameraPreviewSize)) {
            return false;
        }
        SFCameraPreviewSize size = (SFCameraPreviewSize) obj;
        if (this.width == size.width && this.height == size.height) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines both fields so equal sizes hash equally; 1280x720 gives 1280 * 32713 + 720 =
        // 41873360.
        return width * 32713 + height;
    }
}
