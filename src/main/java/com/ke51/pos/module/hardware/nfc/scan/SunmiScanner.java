package com.ke51.pos.module.hardware.nfc.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * The built-in camera scanner of Sunmi devices: previews the camera on the given surface and
 * decodes each frame with ZXing until a code is found, which goes to the listener on the UI
 * thread.
 */
public class SunmiScanner {
    private final Activity mActivity;
    private final OnT1miniScanListener mListener;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private Camera mCamera;

    public interface OnT1miniScanListener {
        void onT1miniScanResult(String data);
    }

    public SunmiScanner(Activity activity, OnT1miniScanListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void onStart(SurfaceView surfaceView) {
        // The camera opens only when the surface is created, so this must run before the surface
        // exists; it is released when the surface is destroyed.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                onStop();
            }
        });
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera; null on a device without one.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    decode(data, camera);
                }
            });
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any failure here releases the camera so it is not left open.
            onStop();
        }
    }

    private void decode(byte[] data, Camera camera) {
        // Frames use the default preview format; only the luminance plane is read, over the whole
        // frame with no crop.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            final Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // The callback is cleared after the first hit, so the listener gets one result per
            // preview.
            camera.setPreviewCallback(null);
            // The listener always runs on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onT1miniScanResult(result.getText());
                }
            });
        } catch (NotFoundException ignored) {
        } finally {
            // Clears the reader's state after each frame, whether or not it was decoded.
            mReader.reset();
        }
    }

    /**
     * Does nothing when no camera is open, so calling it again has no effect.
     */
    public void onStop() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
