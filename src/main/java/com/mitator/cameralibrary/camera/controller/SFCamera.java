/*
 * Defines the common base for camera back ends. Subclasses implement open, preview, close and
 * configuration, while this class holds the preview and status callbacks, a frame-rate based skip
 * count and a main-thread watchdog. scheduleCameraCheck arms the watchdog and cancelCameraCheck
 * disarms it. If neither is called again within three seconds, it marks an error and reports it
 * through onCameraError two seconds later. release cancels the watchdog, closes the camera and
 * drops both callbacks.
 */
package com.mitator.cameralibrary.camera.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.utils.FpsCounter;
import com.mitator.cameralibrary.utils.LogUtils;

import java.util.List;

public abstract class SFCamera {

    protected final static int WHAT_CAMERA_ERROR = 16;

    protected final static int WHAT_CAMERA_ERROR_PROCESS = 32;


    public interface CameraPreviewCallback {
        void onPreviewStart(final int width, final int height);
        void onPreviewFrame(Bitmap bitmap);
    }

    public interface CameraStatusCallback {
        void onOpenStart(SFCameraConfig config);
        void onOpenSuccess();

        void onOpenFailed(String msg);

        void onCameraError(Throwable error);

        void onCameraParamChanged(SFCameraConfig config);
        void onClosed();
    }

    public abstract void openCamera();
    public abstract void startPreview();
    public abstract void stopPreview();
    public abstract void closeCamera();


    public abstract List<SFCameraPreviewSize> getSupportedPreviewSize();
    public abstract int getPreviewWidth();
    public abstract int getPreviewHeight();

    protected abstract void applyConfig(SFCameraConfig config);

    protected final FpsCounter fpsCounter = new FpsCounter();
    protected int skipCount = 1;

    protected CameraPreviewCallback previewCallback;
    protected CameraStatusCallback statusCallback;

    public CameraPreviewCallback getCameraPreviewCallback() {
        return previewCallback;
    }

    public CameraStatusCallback getCameraStatusCallback() {
        return statusCallback;
    }

    public void setCameraStatusCallback(CameraStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void setCameraPreviewCallback(CameraPreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public final void calTimeArray(){
        fpsCounter.tick();
    }

    /**
     * Recomputes skipCount only on every fifth tick. At 48 fps or more it becomes fps / 15
     * truncated, so 60 fps gives 4 and 50 gives 3; below that it is 1.
     */
    public final void calSkipCount(){
        long count = fpsCounter.getCount();
        if(count % 5 == 0){
            double fps = fpsCounter.getFps();
            int skip1s = (int) (fps / 15.0);//60:4, 50:3
            if(fps>=58){
                skipCount = skip1s;
            }else if(fps>=48){
                skipCount = skip1s;
            }else{
                skipCount = 1;
            }
        }
    }

    /**
     * True when the tick count is a multiple of skipCount. With skipCount 4 only every fourth
     * frame passes, and with the initial value 1 every frame passes.
     */
    public final boolean needRefreshImageByTimeArray(){
        long count = fpsCounter.getCount();
        return count % skipCount == 0;
    }

    /**
     * Set only when the first watchdog message arrives. Any cancelCameraCheck before the follow-up
     * message clears it, so no error is reported.
     */
    private boolean cameraError = false;

    /**
     * Bound to the main looper, so watchdog handling and the onCameraError call both run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_CAMERA_ERROR:
                    LogUtils.print("sfcamera " +"WHAT_CAMERA_ERROR");
                    // Runs before the flag is set, because cancelCameraCheck resets cameraError to
                    // false and drops pending messages.
                    cancelCameraCheck();
                    cameraError = true;
                    handler.sendEmptyMessageDelayed(WHAT_CAMERA_ERROR_PROCESS, 2000);
                    break;
                case WHAT_CAMERA_ERROR_PROCESS:
                    LogUtils.print("sfcamera " + "re "+ "WHAT_CAMERA_ERROR" + ":" + cameraError);
                    if(cameraError){
                        cancelCameraCheck();
                        if(statusCallback != null){
                            statusCallback.onCameraError(new RuntimeException("相机出图中断"));
                        }
                    }else{
                        cancelCameraCheck();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //检测相机是否存在异常
    protected void scheduleCameraCheck() {
        // Re-arming cancels any pending stage first, so the error fires only after three seconds
        // without another call, plus the two-second confirmation.
        cancelCameraCheck();
        handler.sendEmptyMessageDelayed(WHAT_CAMERA_ERROR, 3000);
    }

    protected void cancelCameraCheck() {
        cameraError = false;
        // Removing with a null token clears every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(WHAT_CAMERA_ERROR);
        handler.removeMessages(WHAT_CAMERA_ERROR_PROCESS);
    }

    public void release(){
        // The watchdog is cancelled first so no error is reported for the camera being closed.
        // Callbacks are cleared last so closeCamera can still reach them.
        cancelCameraCheck();
        closeCamera();
        fpsCounter.reset();
        statusCallback = null;
        previewCallback = null;
    }
}
