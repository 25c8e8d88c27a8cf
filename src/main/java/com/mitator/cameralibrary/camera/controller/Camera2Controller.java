/*
 * Drives a camera through the camera2 API as an SFCamera, with device, session and image callbacks
 * on a private HandlerThread. openCamera checks the license, starts the thread and asks for the
 * first listed camera; deviceCallback.onOpened then builds an ImageReader-backed capture session,
 * and sessionCallback.onConfigured starts a repeating preview request. imageListener decodes each
 * JPEG image into a new Bitmap for previewCallback. stopPreview ends the session and the reader,
 * while closeCamera also closes the device, stops the thread and reports onClosed; startPreview
 * does nothing, because preview starts from the open path.
 */
package com.mitator.cameralibrary.camera.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;

import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.config.SFCameraMethods;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

class Camera2Controller extends SFCamera {
    private Context appContext;
    private SFCameraConfig config;
    private String cameraId;
    private CameraManager cameraManager;
    private ImageReader imageReader;
    private CameraCaptureSession captureSession;
    /**
     * A preview request aimed at the ImageReader surface; createCaptureSession builds it and
     * onConfigured submits it.
     */
    private CaptureRequest.Builder requestBuilder;
    private SFCameraPreviewSize previewSize;

    // camera device
    private CameraDevice cameraDevice;
    // camera thread
    private HandlerThread handlerThread;
    /**
     * Handler on the camera thread; device, session and image callbacks all run on it.
     */
    private Handler cameraHandler;


    public Camera2Controller(Context context) {
        this.appContext = context.getApplicationContext();
        this.cameraManager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public void applyConfig(SFCameraConfig config) {
        this.config = config;
        // Preview size is taken straight from configuration, so previewSize stays null until
        // applyConfig runs.
        this.previewSize = config.configSp.getPreviewSize();
    }

    @Override
    public void startPreview() {

    }

    @Override
    public void closeCamera() {
        SFCameraMethods.printLogI("camera 2 close camera enter");
        cancelCameraCheck();
        // camera2 关闭
        if (null != captureSession) {
            try {
                // The repeating request is stopped and in-flight captures aborted before closing,
                // so no more images are queued to the reader closed just below.
                captureSession.stopRepeating();
                captureSession.abortCaptures();
                captureSession.close();
            } catch (Throwable e) {
                SFCameraMethods.printLogE("camera 2 stop preview cs close exception:", e);
            }
        }
        if (null != requestBuilder) {
            // Reads imageReader, so it has to run before the reader is closed and nulled below.
            requestBuilder.removeTarget(imageReader.getSurface());
            requestBuilder = null;
        }
        if (null != imageReader) {
            try {
                imageReader.close();
                imageReader = null;
            } catch (Throwable e) {
                SFCameraMethods.printLogE("camera 2 stop preview ir close exception:", e);
            }
        }

        // The session was already closed above; this second close mostly clears the field.
        if (null != captureSession) {
            try {
                captureSession.close();
                captureSession = null;
            } catch (Exception ce) {
                SFCameraMethods.printLogE("camera 2 close camera cs exception:", ce);
            }
        }
        if (null != cameraDevice) {
            try {
                // The device is closed only after its session and reader are gone.
                cameraDevice.close();
                cameraDevice = null;
            } catch (Throwable e) {
                SFCameraMethods.printLogE("camera 2 close camera cd exception:", e);
            }
        }
        if (null != handlerThread) {
            try {
                // quitSafely lets messages already due run, and join waits for the thread to end,
                // so no handler callback runs after onClosed.
                handlerThread.quitSafely();
                handlerThread.join();
                handlerThread = null;
                cameraHandler = null;
            } catch (Throwable e) {
                SFCameraMethods.printLogE("camera 2 close camera cth exception:", e);
            }
        }
        cancelCameraCheck();

        CameraStatusCallback callback = statusCallback;
        if (null != callback) {callback.onClosed();}
        SFCameraMethods.printLogI("camera 2 close camera finish");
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
        if (cameraManager == null) {
            return null;
        }
        // cameraId stays null until openCamera has picked one.
        return SFCameraMethods.getSupportCameraPreviewSize(cameraManager, cameraId);
    }

    @Override
    public void openCamera() {
        // before open camera
        if (null != statusCallback) {statusCallback.onOpenStart(config);}
        // check permission
        int checkRes = SFCameraManager.checkLicense(appContext);
        SFCameraMethods.printLogI("camera 2 check sf res:" + checkRes);
        // A non-zero license result reports onOpenFailed and returns before the thread is started.
        if (0 != checkRes) {
            if (null != statusCallback) {statusCallback.onOpenFailed("SF-2 permission denied(" + checkRes + ")");}
            return;
        }
        // open camera
        try {
            // Always takes the first id from getCameraIdList; the configured camera id is not
            // read, and an empty list throws ArrayIndexOutOfBoundsException.
            this.cameraId = cameraManager.getCameraIdList()[0];
            SFCameraMethods.printLogI("camera wrap 2 open id:" + cameraId);
            handlerThread = new HandlerThread("SF_CAMERA2");
            handlerThread.start();
            cameraHandler = new Handler(handlerThread.getLooper());
            // Returns at once; start-up goes on in deviceCallback.onOpened on cameraHandler.
            cameraManager.openCamera(cameraId, deviceCallback, cameraHandler);
        } catch (CameraAccessException ce) {
            // Access errors are rethrown unchecked to the caller, with no onOpenFailed.
            throw new RuntimeException(ce);
        }
    }

    @Override
    public void stopPreview() {
        // Ends the session and the reader but keeps the device and the thread; closeCamera repeats
        // these steps and then closes the rest.
        cancelCameraCheck();
        // camera2 关闭
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
                captureSession.abortCaptures();
                captureSession.close();
            } catch (Throwable e) {
                SFCameraMethods.printLogE("camera 2 stop preview cs close exception:", e);
            }
        }
        if (null != requestBuilder) {
            requestBuilder.removeTarget(imageReader.getSurface());
            requestBuilder = null;
        }
        if (imageReader != null) {
            try {
                imageReader.close();
                imageReader = null;
            } catch (Throwable e) {
                SFCameraMethods.printLogE("camera 2 stop preview ir close exception:", e);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private void createCaptureSession() throws CameraAccessException {
        CameraPreviewCallback previewCallback = this.previewCallback;
        // Listeners learn the frame size before the reader and session exist.
        if (null != previewCallback) {previewCallback.onPreviewStart(previewSize.width, previewSize.height);}
        requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        // The reader outputs JPEG at the preview size and holds at most 2 images, each of which
        // must be closed before more can be acquired.
        imageReader = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(imageListener, cameraHandler);
        requestBuilder.addTarget(imageReader.getSurface());
        // Session creation is asynchronous; the repeating request starts only in
        // sessionCallback.onConfigured.
        cameraDevice.createCaptureSession(Arrays.asList(imageReader.getSurface()), sessionCallback, cameraHandler);
    }

    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        // Reused across frames and reallocated whenever the JPEG size differs, for example 40000
        // then 41234 bytes, because decodeByteArray decodes frameBytes.length bytes.
        private byte[] frameBytes = null;

        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            try {
                cancelCameraCheck();
                // Acquiring, decoding and delivery hold the controller's monitor, as the frame
                // conversion does in Camera1Controller.
                synchronized (Camera2Controller.this) {
                    image = reader.acquireNextImage();
                    // A JPEG image carries its whole compressed payload in plane 0.
                    ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
                    final int capacity = byteBuffer.remaining();
                    if (frameBytes == null || frameBytes.length != capacity) {
                        frameBytes = new byte[capacity];
                    }
                    byteBuffer.get(frameBytes);
                    // A new Bitmap is decoded for each frame, so each listener call gets its own
                    // object.
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(frameBytes, 0, frameBytes.length);
                    CameraPreviewCallback callback = previewCallback;
                    if (null != callback) {callback.onPreviewFrame(mBitmap);}
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing in finally frees the slot even on failure; with at most two images,
                    // unclosed ones would make acquireNextImage fail.
                    if (null != image) {image.close();}
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Every image schedules the check again, whether or not decoding succeeded.
                scheduleCameraCheck();
            }
        }
    };

    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            try {
                // Stored before the session is created, because createCaptureSession uses it.
                cameraDevice = camera;
                startPreviewAfterOpen();
            } catch (Exception ce) {
                SFCameraMethods.printLogE("camera 2 onOpened exception:", ce);
                // error callback
                CameraStatusCallback statusCallback = Camera2Controller.this.statusCallback;
                // getMessage may be null, so listeners can receive a null reason.
                if (null != statusCallback) {statusCallback.onOpenFailed(ce.getMessage());}
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {

        }

        @Override
        public void onError(CameraDevice camera, int error) {

        }
    };

    /**
     * onOpenSuccess here means the session was requested, not yet configured; the check is
     * scheduled whether or not that request succeeded.
     */
    private void startPreviewAfterOpen() {
        try {
            createCaptureSession();
            CameraStatusCallback callback = statusCallback;
            if (null != callback) {callback.onOpenSuccess();}
        } catch (Exception ce) {
            SFCameraMethods.printLogE("camera 2 do start preview exception:", ce);
            CameraStatusCallback callback = statusCallback;
            if (null != callback) {callback.onOpenFailed(ce.getMessage());}
        }
        scheduleCameraCheck();
    }

    private final CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            // Stored so that stopPreview and closeCamera can stop and close it.
            captureSession = session;
            try {
                // Null listener and handler mean capture results are not observed; frames arrive
                // only through imageListener.
                session.setRepeatingRequest(requestBuilder.build(), null, null);
            } catch (CameraAccessException ce) {
                SFCameraMethods.printLogE("camera 2 onConfigured exception:", ce);
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {

        }
    };

}
