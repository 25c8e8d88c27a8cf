/*
 * Drives an android.hardware.Camera as an SFCamera. openCamera checks the license, opens the
 * device, sets the preview size, NV21 format and frame rate, and binds an offscreen
 * SurfaceTexture. startPreview then queues a reusable callback buffer and builds the RenderScript
 * YUV-to-RGB converter and its target Bitmap. Each frame reaches onPreviewFrame, which hands the
 * buffer back, may skip the frame, and otherwise converts the NV21 bytes into the shared
 * previewBitmap and passes it to previewCallback. stopPreview tears down the converter state;
 * closeCamera does the same, then releases the device and reports onClosed. applyConfig must run
 * before openCamera, because openCamera reads config.
 */
package com.mitator.cameralibrary.camera.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.config.SFCameraMethods;

import java.util.List;

class Camera1Controller extends SFCamera implements Camera.PreviewCallback {
    private Camera camera;
    private int cameraId;
    private Context appContext;
    private SFCameraConfig config;
    private SFCameraPreviewSize previewSize;
    /**
     * Single NV21 frame buffer, sized in openCamera and queued with addCallbackBuffer; the camera
     * fills it and onPreviewFrame queues it again.
     */
    private byte[] previewBuffer;
    /**
     * ARGB_8888 bitmap reused for every converted frame; listeners get this same object, which the
     * next frame overwrites and stopPreview or closeCamera recycles.
     */
    private Bitmap previewBitmap;
    private SurfaceTexture surfaceTexture; // surfaceTexture 在preview之前配置Camera参数时需要用到

    // yuv to bitmap converter
    private RenderScript renderScript;
    private ScriptIntrinsicYuvToRGB yuvToRgb;
    /**
     * The type builders also serve as "allocations exist" flags: onPreviewFrame builds the
     * allocations only while the builders are null, and stop or close resets them so the next
     * preview builds allocations on its new RenderScript context.
     */
    private Type.Builder inputTypeBuilder;
    private Type.Builder outputTypeBuilder;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    public Camera1Controller(Context context) {
        this.appContext = context.getApplicationContext();
        // Created once per controller and kept across open and close cycles; openCamera passes it
        // to setPreviewTexture so preview has a target without any visible view.
        surfaceTexture = new SurfaceTexture(0);// 在preview之前配置Camera参数时需要用到
    }

    @Override
    public void applyConfig(SFCameraConfig config) {
        this.config = config;
        // Lets getPreviewWidth and getPreviewHeight answer before openCamera, which overwrites it
        // with the size stored in config.configSp.
        this.previewSize = SFCameraPreviewSize.PreviewSize640;// 防止空指针
    }

    @Override
    public void closeCamera() {
        // Does the same teardown as stopPreview, then releases the device; the frame callback is
        // cleared first so no frame arrives while the converter is being destroyed.
        cancelCameraCheck();
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }

        // preview释放
        if (null != previewBitmap) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (null != yuvToRgb) {
            yuvToRgb.destroy();
            yuvToRgb = null;
        }
        if (null != renderScript) {
            renderScript.destroy();
            renderScript = null;
        }
        if (null != inputAllocation) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (null != outputAllocation) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (null != inputTypeBuilder) {
            inputTypeBuilder = null;
        }
        if (null != outputTypeBuilder) {
            outputTypeBuilder = null;
        }

        // The device is released after the converter is gone and before onClosed, so listeners are
        // told only once release has run.
        if (null != camera) {camera.release();}
        CameraStatusCallback callback = statusCallback;
        if (null != callback) {callback.onClosed();}
        // Cancelled again here as well as at entry, so a check scheduled between the two calls
        // does not outlive the close.
        cancelCameraCheck();
        camera = null;
        previewBuffer = null;

        SFCameraMethods.printLogI("sf camera 1 close finish");
    }

    @Override
    public int getPreviewHeight() {
        return this.previewSize.height;
    }

    @Override
    public int getPreviewWidth() {
        return this.previewSize.width;
    }

    @Override
    public List<SFCameraPreviewSize> getSupportedPreviewSize() {
        // Returns null, not an empty list, while no device is held.
        if (camera == null) {
            return null;
        }
        return SFCameraMethods.getSupportCameraPreviewSize(camera);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // Each arriving frame cancels the pending check, and the finally block schedules a new
            // one, so every delivered frame pushes the check back, whether it is skipped,
            // converted or fails.
            cancelCameraCheck();
            calSkipCount();

            // The buffer is queued again before the skip test so that skipped frames return it
            // too; it is the only buffer queued, and frames would stop without it.
            this.camera.addCallbackBuffer(data);
            if (!needRefreshImageByTimeArray()) {// 跳过本帧
                return;
            }
            // create buffer
            if (null == inputTypeBuilder) {
                // Input is a flat U8 array of data.length bytes, for example 460800 for a 640x480
                // NV21 frame, built once and reused until stopPreview resets the builder.
                inputTypeBuilder = new Type.Builder(renderScript, Element.U8(renderScript)).setX(data.length);
                inputAllocation = Allocation.createTyped(renderScript, inputTypeBuilder.create(), 1);
            }
            if (null == outputTypeBuilder) {
                // Output is a width x height RGBA_8888 allocation matching previewBitmap's size,
                // which copyTo needs.
                outputTypeBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                        .setX(previewSize.width)
                        .setY(previewSize.height);
                outputAllocation = Allocation.createTyped(renderScript, outputTypeBuilder.create(), 1);
            }
            // to bitmap
            synchronized (this) {
                inputAllocation.copyFrom(data);
                yuvToRgb.setInput(inputAllocation);
                yuvToRgb.forEach(outputAllocation);
                outputAllocation.copyTo(previewBitmap);
                CameraPreviewCallback callback = previewCallback;
                // Called synchronously on the preview callback thread with the shared bitmap; a
                // listener that keeps the image past this call has to copy it.
                if (null != callback) {callback.onPreviewFrame(previewBitmap);}
            }
        } catch (Throwable e) {
            // Any error is printed and the frame dropped; the finally block still updates the
            // timing and schedules the check.
            e.printStackTrace();
        } finally {
            calTimeArray();
            scheduleCameraCheck();
        }
    }

    @Override
    public void openCamera() {
        // The camera id comes from stored configuration, so applyConfig must have run.
        this.cameraId = config.configSp.getCameraId();
        SFCameraMethods.printLogI("camera wrap 1 open id:" + cameraId);
        // before open camera
        CameraStatusCallback callback = this.statusCallback;
        if (null != callback) {callback.onOpenStart(config);}
        // check license
        int checkRes = SFCameraManager.checkLicense(appContext);
        SFCameraMethods.printLogI("camera 1 check sf res:" + checkRes);
        // A non-zero license result ends the open here with onOpenFailed, and no device is opened.
        if (0 != checkRes) {
            CameraStatusCallback failCallback = this.statusCallback;
            if (null != failCallback) {failCallback.onOpenFailed("SF-1 permission denied(" + checkRes + ")");}
            return;
        }
        // open
        if (null == camera) {
            // Opening is skipped while a device is held, so a second openCamera only applies the
            // parameters again.
            try {
                camera = Camera.open(cameraId);
                SFCameraMethods.printLogI("camera wrap 1 open success");
            } catch (Exception ce) {
                SFCameraMethods.printLogE("camera wrap openCamera:" + cameraId + ", camera count:" + Camera.getNumberOfCameras() + ", exception:", ce);
                // After a failure with the configured id, it waits 500 ms and tries Camera.open()
                // with no id, which opens the first back-facing camera; if that returns null, the
                // first exception is rethrown.
                SystemClock.sleep(500);
                camera = Camera.open();
                if (null == camera) {
                    throw ce;
                }
            }
        }
        // set param
        if (null != camera) {
            List<SFCameraPreviewSize> sizeList = null;
            try {
                // set preview size
                Camera.Parameters param = camera.getParameters();
                // The stored preview size is tried first; if the device rejects it, the catch
                // below falls back.
                previewSize = config.configSp.getPreviewSize();
                if (null != camera) {
                    sizeList = SFCameraMethods.getSupportCameraPreviewSize(camera);
                }
                SFCameraMethods.printLogI("set camera param mPreviewSize:" + previewSize + ", support size:" + sizeList + ", support formats:" + param.getSupportedPreviewFormats());
                param.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(param);
            } catch (Exception ce) {
                SFCameraMethods.printLogE("camera 1 setCameraParameters exception:", ce);
                try {
                    // The fallback takes a size from the supported list, saves it so the next open
                    // starts from a working size, and reports onCameraParamChanged.
                    previewSize = SFCameraMethods.getSuitablePreviewSize(sizeList);
                    SFCameraMethods.printLogI("camera 1 getSuitablePreviewSize size:" + previewSize);
                    Camera.Parameters param = camera.getParameters();
                    param.setPreviewSize(previewSize.width, previewSize.height);
                    camera.setParameters(param);
                    config.configSp.savePreviewSize(previewSize);
                    CameraStatusCallback camCallback = super.statusCallback;
                    if (null != camCallback) {camCallback.onCameraParamChanged(config);}
                } catch (Exception ce2) {
                    SFCameraMethods.printLogE("camera 1-2 setCameraParameters exception:", ce2);
                    // fail callback
                    CameraStatusCallback camCallback = super.statusCallback;
                    if (null != camCallback) {
                        // Reports failure, but the method still goes on to buffer allocation and
                        // format setup with the current previewSize.
                        camCallback.onOpenFailed("Set camera preview size failed, current:" + previewSize + ", supported:" + sizeList);
                    }
                }
            }
            // malloc callback buffer
            previewBuffer = new byte[previewSize.width * previewSize.height * 3 / 2];
            try {
                // set preview format
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewFormat(ImageFormat.NV21);
                List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();
                // With [15, 24, 30] fps becomes 24; with [15, 30] no rate lies in [20, 30), so it
                // stays at 15, the first entry.
                if (!frameRates.isEmpty()) {// 默认取第一个, 优先选择20~30之间的帧率
                    int fps = frameRates.get(0);
                    for (Integer tf : frameRates) {
                        if (tf >= 20 && tf < 30) {
                            fps = tf;
                            break;
                        }
                    }
                    parameters.setPreviewFrameRate(fps);
                }
                camera.setParameters(parameters);
                // Preview is bound to the offscreen texture; frames are read only through the
                // buffer callback.
                camera.setPreviewTexture(surfaceTexture);
            } catch (Exception ce) {
                // A format or texture failure is only logged, and openCamera reports nothing to
                // the status callback.
                SFCameraMethods.printLogE("camera 2 setCameraParameters exception:", ce);
            }
        }
    }



    @Override
    public void startPreview() {
        // Opens on demand, so startPreview can be called without an earlier openCamera.
        if (null == camera) {
            openCamera();
        }
        // The buffer is queued before preview starts; setPreviewCallbackWithBuffer drops frames
        // when no buffer is queued.
        camera.addCallbackBuffer(previewBuffer);
        camera.setPreviewCallbackWithBuffer(Camera1Controller.this);
        final int width = previewSize.width;
        final int height = previewSize.height;
        // 生成bitmap  use ScriptIntrinsicYuvToRGB
        renderScript = RenderScript.create(appContext);
        yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        SFCameraMethods.printLogI("before preview width:" + width + ", height:" + height);
        CameraPreviewCallback callback = previewCallback;
        // Listeners learn the frame size before the first frame arrives.
        if (null != callback) {callback.onPreviewStart(width, height);}
        camera.startPreview();
        SFCameraMethods.printLogI("start preview size:" + previewSize.getString() + ", buffer size:" + (previewBuffer == null ? null : previewBuffer.length));
        // open success callback
        CameraStatusCallback statusCallback = this.statusCallback;
        // onOpenSuccess fires only after preview has started, and the first check is scheduled
        // here.
        if (null != statusCallback) {statusCallback.onOpenSuccess();}
        scheduleCameraCheck();
    }

    @Override
    public void stopPreview() {
        // Frees only preview-side resources; the device stays open, so startPreview can run again
        // and rebuild the converter, bitmap and allocations.
        cancelCameraCheck();
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }

        // preview释放
        if (null != previewBitmap) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (null != yuvToRgb) {
            yuvToRgb.destroy();
            yuvToRgb = null;
        }
        if (null != renderScript) {
            renderScript.destroy();
            renderScript = null;
        }
        if (null != inputAllocation) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (null != outputAllocation) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (null != inputTypeBuilder) {
            inputTypeBuilder = null;
        }
        if (null != outputTypeBuilder) {
            outputTypeBuilder = null;
        }
    }

}
