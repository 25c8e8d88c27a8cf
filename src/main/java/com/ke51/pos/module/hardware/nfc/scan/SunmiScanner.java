package com.ke51.pos.module.hardware.nfc.scan;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The front camera scanner of T1mini devices: shows the camera in the given surface, decodes the
 * preview frames and reports each code read once, on the main thread, until stopped.
 */
public class SunmiScanner implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "SunmiScanner";

    public interface OnT1miniScanListener {
        void onT1miniScanResult(String data);
    }

    private final Context mContext;
    private final OnT1miniScanListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private Camera mCamera;
    private SurfaceView mSurfaceView;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private String mLastResult;
    private volatile boolean mDecoding;

    public SunmiScanner(Context context, OnT1miniScanListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void onStart(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mDecodeThread = new HandlerThread(TAG);
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        surfaceView.getHolder().addCallback(this);
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            openCamera(surfaceView.getHolder());
        }
    }

    public void onStop() {
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        closeCamera();
        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
        }
    }

    private void openCamera(SurfaceHolder holder) {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(0);
            if (mCamera == null) {
                return;
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "openCamera", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDecoding || mDecodeHandler == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        mDecoding = true;
        mDecodeHandler.post(() -> {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                String text = result.getText();
                // The camera sees the same code for many frames; it is reported once.
                if (text != null && !text.equals(mLastResult)) {
                    mLastResult = text;
                    mMainHandler.post(() -> mListener.onT1miniScanResult(text));
                }
            } catch (Exception ignored) {
                // no code in this frame
            } finally {
                mReader.reset();
                mDecoding = false;
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }
}
