/*
 * Static helpers for the camera library: bitmap rotation and asset loading, clamping crop
 * rectangles to image bounds, choosing a preview size from the sizes a camera reports, and log
 * formatting. The two getSupportCameraPreviewSize overloads read sizes from the legacy Camera API
 * or from camera2 characteristics, and their lists suit getSuitablePreviewSize. The printLog
 * helpers route through LogUtils. No state is shared between the methods.
 */
package com.mitator.cameralibrary.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ImageReader;
import android.util.Log;
import android.util.Size;

import com.mitator.cameralibrary.bean.SFCameraCropRect;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SFCameraMethods {
    static {
        try {
            MessageDigest.getInstance("MD5");
        }
        catch (Exception localException) {
        }
    }

    /**
     * Rotates about the bitmap centre with filtering and returns a new bitmap covering the rotated
     * bounds; null comes back if memory runs out, so callers must handle null, and src must not be
     * null.
     */
    public static final Bitmap rotate(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, src.getWidth() / 2, src.getHeight() / 2);
        try {
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Clamps cropRect in place so left and top are at least 1 and right and bottom are at most
     * maxW and maxH; a null rect or a zero bound leaves it untouched. For example, (0,0,800,600)
     * with a 640x480 limit becomes (1,1,640,480).
     */
    public static void fixRectBoundsWithBitmap(Rect cropRect, int maxW, int maxH) {
        if (cropRect == null || maxW == 0 || maxH == 0) {
            return;
        }
        if (cropRect.left < 1) {
            cropRect.left = 1;
        }
        if (cropRect.right > maxW) {
            cropRect.right = maxW;
        }
        if (cropRect.top < 1) {
            cropRect.top = 1;
        }
        if (cropRect.bottom > maxH) {
            cropRect.bottom = maxH;
        }
        if (cropRect.right - cropRect.left > maxW) {
            cropRect.right = cropRect.left + maxW - 1;
        }
        if (cropRect.bottom - cropRect.top > maxH) {
            cropRect.bottom = cropRect.top + maxH - 1;
        }
    }

    /**
     * Picks the entry with the smallest width that is at least 640 and below 1920, keeping the
     * earlier entry on ties; if none qualifies the first entry is returned. Widths 1920, 1280,
     * 800, 320 give 800; widths 320, 1920 give the 320 entry. A null or empty list, or any error,
     * falls back to PreviewSize640.
     */
    public static SFCameraPreviewSize getSuitablePreviewSize(List<SFCameraPreviewSize> supportPreviewList) {
        try {
            if (supportPreviewList == null || supportPreviewList.isEmpty()) {
                return SFCameraPreviewSize.PreviewSize640;
            }
            int index = 0;
            int minWidth = 1920;
            for (int i = 0; i < supportPreviewList.size(); i++) {
                int width = supportPreviewList.get(i).width;
                if (width >= 640 && width < minWidth) {
                    minWidth = width;
                    index = i;
                }
            }
            return supportPreviewList.get(index);
        }
        catch (Throwable th) {
            LogUtils.print("app me getSuitablePreviewSize exception:" + th.getMessage());
            return SFCameraPreviewSize.PreviewSize640;
        }
    }

    /**
     * 将android.graphics.Rect转成自己的Rect，并增加宽搞
     */
    public static SFCameraCropRect convertToAlgoRect(Rect androidRect) {
        // Null in gives null out; otherwise width is right minus left and height is bottom minus
        // top, so Rect(10, 20, 110, 70) becomes origin (10, 20) with size 100 by 50.
        if (androidRect == null) {
            return null;
        }
        return new SFCameraCropRect(androidRect.left, androidRect.top, androidRect.right - androidRect.left,
                androidRect.bottom - androidRect.top);
    }

    /**
     * Same clamping as fixRectBoundsWithBitmap but against the bitmap's own size; cropRect must
     * not be null.
     */
    public static void resizeRectBoundsWithBitmap(Rect cropRect, Bitmap bitmap) {
        // With no bitmap the rect collapses to the 1-by-1 area from (1,1) to (2,2).
        if (bitmap == null) {
            cropRect.top = cropRect.left = 1;
            cropRect.bottom = 2;
            cropRect.right = 2;
            return;
        }
        if (cropRect.left < 1) {
            cropRect.left = 1;
        }
        if (cropRect.right > bitmap.getWidth()) {
            cropRect.right = bitmap.getWidth();
        }
        if (cropRect.top < 1) {
            cropRect.top = 1;
        }
        if (cropRect.bottom > bitmap.getHeight()) {
            cropRect.bottom = bitmap.getHeight();
        }
        if (cropRect.right - cropRect.left > bitmap.getWidth()) {
            cropRect.right = cropRect.left + bitmap.getWidth() - 1;
        }
        if (cropRect.bottom - cropRect.top > bitmap.getHeight()) {
            cropRect.bottom = cropRect.top + bitmap.getHeight() - 1;
        }
    }
    /**
     * Decodes only the header, so the returned options carry outWidth, outHeight and outMimeType
     * while no pixel memory is allocated.
     */
    public static BitmapFactory.Options getBitmapOptions(String photoPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,decodeFile先不创建内存,只获取一些解码边界信息即图片大小信息
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        return options;
    }

    /**
     * Returns null if the asset can't be opened or decoded; the IOException is printed, not
     * thrown.
     */
    public static final Bitmap getAssetsBitmap(Context context, String path) {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(path);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static void printLogE(String message, Throwable localThrowable) {

        // Appends the throwable's full stack trace text to the message.
        LogUtils.print(message + ", 【Exception】:" + Log.getStackTraceString(localThrowable));
    }
    public static void printLogE(String message) {
        LogUtils.print("【Exception】:" + message);
    }
    /** Logging is disabled. */
    public static void printLogPrivate(String message) {
    }

    public static void printLogI(String message) {
        LogUtils.print(message);
    }

    /**
     * Formats like Arrays.toString but without spaces, and a one-element array prints bare: {5}
     * gives "5", {1,2,3} gives "[1,2,3]", and an empty array gives "[]".
     */
    public static String toString(int[] a) {
        if (a == null)
            return "null";
        int iMax = a.length - 1;
        if (iMax == -1)
            return "[]";
        if (a.length == 1) {
            return String.valueOf(a[0]);
        }

        StringBuilder b = new StringBuilder();
        b.append('[');
        // The loop ends only through the return at the last index.
        for (int i = 0; ; i++) {
            b.append(a[i]);
            if (i == iMax)
                return b.append(']').toString();
            b.append(",");
        }
    }

    /**
     * Returns an empty list for a null camera; if reading the parameters fails partway, the sizes
     * collected so far are returned.
     */
    public static List<SFCameraPreviewSize> getSupportCameraPreviewSize(Camera camera) {

        List<SFCameraPreviewSize> camSize = new ArrayList<SFCameraPreviewSize>();
        if (camera == null) {
            return camSize;
        }
        try {
            for (Camera.Size s : camera.getParameters().getSupportedPreviewSizes()) {
                camSize.add(new SFCameraPreviewSize(s.width, s.height));
            }
        }
        catch (Throwable th) {
            LogUtils.print("app me getSupportCameraPreviewSize exception:" + th.getMessage());
        }

        return camSize;
    }

    /**
     * Lists the output sizes this camera id offers for ImageReader targets; a
     * CameraAccessException yields the list built so far, while other exceptions propagate to the
     * caller.
     */
    public static List<SFCameraPreviewSize> getSupportCameraPreviewSize(CameraManager cameraManager, String id) {
        List<SFCameraPreviewSize> camSize = new ArrayList<SFCameraPreviewSize>();

        try {
            Size[] s = cameraManager.getCameraCharacteristics(id).get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageReader.class);
            for (Size aS : s) {
                camSize.add(new SFCameraPreviewSize(aS.getWidth(), aS.getHeight()));
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        return camSize;
    }

    /**
     * Logs at error level under the tag "printRect "; rect must not be null.
     */
    public static void printRect(String tag, Rect rect) {
        Log.e("printRect ",
                tag + " - AppMethoed printRect left:" + rect.left + ", top:" + rect.top + ", right:" + rect.right
                        + ", bottom:" + rect.bottom);
    }

}
