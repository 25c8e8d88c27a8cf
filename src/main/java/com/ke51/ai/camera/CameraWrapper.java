/*
 * Opens an Android camera, picks a preview size, and streams NV21 preview frames to a
 * caller-supplied callback. Frames go either to a supplied SurfaceHolder or to an offscreen
 * SurfaceTexture, as chosen at construction. openCamera opens the device once, records the chosen
 * size in static fields, then applies parameters and starts the preview. closeCamera stops the
 * preview and releases the device so a later openCamera can open it again. isPreviewing tracks the
 * start and stop calls.
 */
package com.ke51.ai.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ke51.base.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraWrapper {

    /**
     * Static and rewritten by every successful first open, so all instances share the last size
     * chosen; until then it holds 640x480.
     */
    public static int WIDTH = 640;

    public static int HEIGHT = 480;

    public Context mContext;

    private Camera mFaceCamera;

    private SurfaceTexture mPreviewSurface;

    private Camera.PreviewCallback mPreviewCallback;

    private int imgWidth;

    private int imgHeight;

    private SurfaceHolder mSurfaceHolder;

    public boolean isUserSurfaceHolder;

    private SharedPreferences sharedPreferences;

    public boolean isPreviewing = false;

    public CameraWrapper(Context context, Camera.PreviewCallback callback, SurfaceHolder surfaceHolder, boolean isUseSurfaceHolder) {
        mContext = context;
        // Offscreen target that lets the preview run without a visible view when no SurfaceHolder
        // is used.
        mPreviewSurface = new SurfaceTexture(0);
        mPreviewCallback = callback;
        mSurfaceHolder = surfaceHolder;
        this.isUserSurfaceHolder = isUseSurfaceHolder;
    }


    private void config(int width, int height) {
        imgWidth = width;
        imgHeight = height;
    }

    /**
     * A second call while the camera is open skips the size selection and reapplies the stored
     * WIDTH/HEIGHT, then starts the preview again.
     */
    public void openCamera(int wantId) {
        if (mFaceCamera == null) {
            try {
                mFaceCamera = Camera.open(wantId);
                Camera.Parameters parameters = mFaceCamera.getParameters();
                List<Camera.Size> cameraSizes = new ArrayList<>(parameters.getSupportedPreviewSizes());
                // Ascending by pixel area, so the first match below has the smallest area among
                // sizes at least 640 wide; from 320x240, 640x480 and 1280x720 it picks 640x480.
                Collections.sort(cameraSizes, (lhs, rhs) -> Integer.compare(lhs.height * lhs.width, rhs.height * rhs.width));
                // smallest supported size that is at least 640 wide
                Camera.Size suitableSize = null;
                for (Camera.Size cameraSize : cameraSizes) {
                    if (cameraSize.width >= 640) {
                        suitableSize = cameraSize;
                        break;
                    }
                }
                if (suitableSize != null) {
                    parameters.setPreviewSize(suitableSize.width, suitableSize.height);
                } else {
                    // With no size 640 wide or more, the smallest-area size is used; an empty list
                    // throws here and is rethrown below.
                    parameters.setPreviewSize(cameraSizes.get(0).width, cameraSizes.get(0).height);
                }

                // Read back from the parameters so the stored size is the one actually set.
                WIDTH = parameters.getPreviewSize().width;
                HEIGHT = parameters.getPreviewSize().height;

                Logger.get().commit("开启AI摄像头成功", "WIDTH:" + WIDTH + " HEIGHT:" + HEIGHT);
                config(WIDTH, HEIGHT);
            } catch (Exception e) {
                // Cleared so that the null check lets a later call try to open the camera again.
                mFaceCamera = null;
                throw e;
            }
        }
        // Runs on every call, whether the camera was just opened or was already open.
        updateCameraParameters(WIDTH, HEIGHT);
        startPreview();
    }

    public void closeCamera() {
        if (mFaceCamera != null) {
            stopPreview();
            mFaceCamera.release();
            mFaceCamera = null;
        }
    }

    public boolean startPreview() {
        if (mFaceCamera == null) {
            return false;
        }
        // The callback is registered before the preview starts so that the first frames reach it.
        mFaceCamera.setPreviewCallback(mPreviewCallback);
        mFaceCamera.startPreview();
        isPreviewing = true;

        return true;
    }

    public boolean stopPreview() {
        if (mFaceCamera != null) {
            mFaceCamera.stopPreview();
            mFaceCamera.setPreviewCallback(null);
        }
        // Cleared even when no camera is open, and the method returns true in both cases.
        isPreviewing = false;
        return true;
    }

    private void updateCameraParameters(int cameraWidth, int cameraHeight) {
        if (mFaceCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mFaceCamera.getParameters();
            // Uses the stored size, so it must be one the camera reported as supported.
            params.setPreviewSize(cameraWidth, cameraHeight);
            params.setPreviewFormat(ImageFormat.NV21);

            List<String> listFlash = params.getSupportedFlashModes();
            // Flash, focus and white balance are set only when the camera lists the mode, since
            // setting an unlisted mode can make setParameters fail.
            if (listFlash != null && listFlash.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                //关闭闪光灯
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            List<String> focusModes = params.getSupportedFocusModes();
            if (null != focusModes && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            List<String> lstWhiteBalanceMode = params.getSupportedWhiteBalance();
            if (null != lstWhiteBalanceMode && lstWhiteBalanceMode.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }

            mFaceCamera.setParameters(params);

            // The preview target is bound after the parameters are applied and before startPreview
            // is called in openCamera.
            if (isUserSurfaceHolder) {
                mFaceCamera.setPreviewDisplay(mSurfaceHolder);
            } else {
                mFaceCamera.setPreviewTexture(mPreviewSurface);
            }

        } catch (Exception e) {
            // Failures are only printed, so openCamera still goes on to startPreview.
            e.printStackTrace();
        }
    }

}
