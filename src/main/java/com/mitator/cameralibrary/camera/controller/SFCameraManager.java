/*
 * Owns one camera back end chosen from the stored camera type, forwards callbacks to it and gates
 * opening on a license check. init must run before openCamera, getCameraMatrix and
 * notifyCameraParamChanged, because they read the config and camera it sets. openCamera checks the
 * license using the static key from setAppAuth. It then opens the camera and starts preview on a
 * new thread and arms the camera watchdog. release tears everything down and lets init run again.
 */
package com.mitator.cameralibrary.camera.controller;

import android.content.Context;
import android.text.TextUtils;

import com.mitator.auth.SFAuthErrorCode;
import com.mitator.auth.SFAuthManager;
import com.mitator.auth.bean.SFAuthInfo;
import com.mitator.auth.utils.SFUtils;
import com.mitator.cameralibrary.camera.CameraMatrix;
import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.config.SFCameraMethods;
import com.mitator.cameralibrary.utils.LogUtils;
import com.mitator.check.jni.ImageProc;

import java.util.List;

public class SFCameraManager {

    /**
     * Guards init, so repeated calls keep the first config and callbacks until release resets the
     * flag.
     */
    private boolean initialized = false;
    private boolean cameraOpened = false;
    private SFCameraConfig config;
    private SFCamera.CameraPreviewCallback previewCallback;
    private SFCamera.CameraStatusCallback statusCallback;

    private SFCamera camera;
    private Context cxt;

    public static final String ProductNo = "31000";
    /**
     * Static, so one key set through setAppAuth is shared by every manager and read by
     * checkLicense.
     */
    private static String appAuth;

    public SFCameraManager(Context cxt) {
        this.cxt = cxt;
    }

    public static void setAppAuth(String authStr) {
        if(TextUtils.isEmpty(authStr)) {
            SFCameraMethods.printLogI("sf camera set app auth is empty");
            return;
        }
        // Reached only for a non-empty key. An empty or null key returns above and leaves any
        // earlier key in effect.
        appAuth = authStr;
        SFCameraMethods.printLogI("sf camera set app auth");
        // The native side receives the SFUtils.md5 digest of the key, while checkLicense uses the
        // raw string.
        ImageProc.setAppAuth(SFUtils.md5(authStr));
    }

    public synchronized void init(SFCameraConfig config, SFCamera.CameraStatusCallback statusCallback, SFCamera.CameraPreviewCallback previewCallback) {
        if(initialized) {
            return;
        }
        this.config = config;
        this.statusCallback = statusCallback;
        this.previewCallback = previewCallback;

        //1: camera1, 2: camera2, 3: usb, 4: camerax
        int cameraType = config.configSp.getCameraType();
        if(cameraType == SFCameraConfig.SFCameraType.TYPE_CAMERA1) {
            this.camera = new Camera1Controller(cxt);
        }else if(cameraType == SFCameraConfig.SFCameraType.TYPE_CAMERA2) {
            this.camera = new Camera2Controller(cxt);
        }else if(cameraType == SFCameraConfig.SFCameraType.TYPE_CAMERA_UVC) {
            this.camera = new UvcCameraWrapper(cxt);
        }else if(cameraType == SFCameraConfig.SFCameraType.TYPE_CAMERA_X) {
            this.camera = new CameraXWrapper(cxt);
        }else{
            this.camera = new Camera1Controller(cxt);
        }

        this.camera.setCameraStatusCallback(this.statusCallback);
        this.camera.setCameraPreviewCallback(this.previewCallback);
        this.camera.applyConfig(this.config);
        initialized = true;
    }

    /**
     * Prefers the callback held by the camera and falls back to the manager's copy when no camera
     * exists.
     */
    public SFCamera.CameraStatusCallback getCameraStatusCallback() {
        if(camera != null) {
            return camera.getCameraStatusCallback();
        }
        return statusCallback;
    }

    public SFCamera.CameraPreviewCallback getCameraPreviewCallback() {
        if(camera != null) {
            return camera.getCameraPreviewCallback();
        }
        return previewCallback;
    }

    /**
     * Keeps the manager's copy in step with the camera's, so the getter returns the same callback
     * either way.
     */
    public void setCameraPreviewCallback(SFCamera.CameraPreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
        if(camera != null) {
            camera.setCameraPreviewCallback(previewCallback);
        }
    }

    public void setCameraStatusCallback(SFCamera.CameraStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
        if(camera != null) {
            camera.setCameraStatusCallback(statusCallback);
        }
    }

    public synchronized void openCamera() {
        LogUtils.print("open camera already open, already open:" + cameraOpened);
        int res;
        // A second call while an open is pending or done returns at once. Only closeCamera,
        // release or a failed open clears the flag.
        if(cameraOpened) {
            return;
        }

        //鉴权验证
        res = checkLicense(cxt);
        SFCameraMethods.printLogI("camera manager check sf res:" + res);
        // The license check runs synchronously on the caller's thread. A non-zero code goes to
        // onOpenFailed and nothing is opened.
        if(res !=  0){
            if(statusCallback != null){
                statusCallback.onOpenFailed("SFM-"+config.configSp.getCameraType()+" permission denied("+res+")");
            }
            return;
        }

        // Set before the thread starts, so later callers, serialized by synchronized, see the
        // camera as opening.
        cameraOpened = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Opening and preview run off the calling thread. An exception from either
                    // clears cameraOpened so a later openCamera can retry.
                    camera.openCamera();
                    camera.startPreview();
                } catch(Exception e) {
                    cameraOpened = false;
                    SFCameraMethods.printLogE("camera manager onError exception:", e);
                    if(statusCallback != null) {
                        statusCallback.onOpenFailed(e.getMessage());
                    }
                } finally {
                    // Runs whether or not opening succeeded, so the watchdog is armed after a
                    // failed open too.
                    sendCameraCheckMessage();
                }
            }
        };
        thread.start();
    }

    public synchronized void closeCamera() {
        SFCameraMethods.printLogI("sf camera manager close");
        // Cleared first, so a later openCamera is not blocked even when camera is null.
        cameraOpened = false;
        if(camera != null) {
            camera.closeCamera();
        }
    }

    public void sendCameraCheckMessage() {
        if(camera != null) {
            camera.scheduleCameraCheck();
        }
    }

    public synchronized void notifyCameraParamChanged() {
        if(statusCallback != null) {
            statusCallback.onCameraParamChanged(this.config);
        }
    }

    public List<SFCameraPreviewSize> getSupportedPreviewSize() {
        return camera != null ? camera.getSupportedPreviewSize() : null;
    }

    /**
     * Builds the matrix that maps preview coordinates to the display. It rotates by the stored
     * angle for the current camera id and then scales, both about the preview centre. camera and
     * config are used without null checks, so init must have run.
     */
    public CameraMatrix getCameraMatrix(float scaleX, float scaleY) {
        CameraMatrix m = new CameraMatrix();
        int previewWidth = camera.getPreviewWidth();
        int previewHeight = camera.getPreviewHeight();
        int cameraId = config.configSp.getCameraId();
        //当前相机的屏幕显示角度
        float angle = config.configSp.getRotateAngle(cameraId);
        //坐标转化为以屏幕中心为原点
        float px = previewWidth / 2;
        // Integer division is used: a 640x480 preview gives a pivot of (320, 240), and a width of
        // 641 also gives 320.
        float py = previewHeight / 2;

        //水平翻转标志
        int flipFlage = config.configSp.getFlipFlag(cameraId)? 1 : -1;
        m.setRotate(angle, px, py);
        // A true flip flag keeps scaleX positive. False negates it, which mirrors horizontally
        // about px.
        m.postScale(flipFlage * scaleX, 1 * scaleY, px, py);
        return m;
    }

    public synchronized void release() {
        if(camera != null) {
            camera.release();
            // Nulling the camera makes the callback getters fall back to the manager's fields,
            // which are cleared next.
            camera = null;
        }
        previewCallback = null;
        statusCallback = null;
        initialized = false;
        cameraOpened = false;
    }

    /**
     * Returns 0 for a valid license and otherwise a negative code.
     */
    static int checkLicense(Context cxt){
        int res = 0;
        SFAuthInfo authInfo;
        SFAuthManager authManager;
        SFAuthErrorCode sfRes ;

        //检验授权信息是否为空
        if(TextUtils.isEmpty(appAuth)) {
            // An empty key returns -6002 without touching the auth manager.
            SFCameraMethods.printLogI("sf camera check camera, app auth is empty");
            return -6002;
        }

        try{
            authManager = SFAuthManager.getInstance(cxt);
            authInfo = new SFAuthInfo();
            authInfo.appAuth = appAuth;
            authInfo.productNo = ProductNo;
            authManager.setAuthInfo(authInfo);
            sfRes = authManager.checkLicense();
            // Not-activated and deactivated licenses both map to -1007. Any result not matched
            // here gives -1006.
            if(sfRes == SFAuthErrorCode.SUCCESS)
                res =0;
            else if (sfRes == SFAuthErrorCode.LICENSE_EXPIRED)
                res = -1002;
            else if (sfRes == SFAuthErrorCode.LICENSE_INVALID)
                res = -1001;
            else if (sfRes == SFAuthErrorCode.LICENSE_NOT_ACTIVATED)
                res =-1007;
            else if (sfRes == SFAuthErrorCode.LICENSE_DEACTIVED)
                res = -1007;
            else
                res = -1006;
        }
        catch(NoClassDefFoundError e){
            // A missing class is rethrown as RuntimeException rather than returned as a code.
            // openCamera's caller therefore gets an exception instead of onOpenFailed.
            LogUtils.print("sf camera mgr inner exception1:"+e.getMessage());
            throw new RuntimeException("缺少依赖库:"+e.getMessage());
        }
        catch(Exception e){
            // Any other exception from the auth calls becomes -6009.
            LogUtils.print("sf camera mgr inner exception2:"+e.getMessage());
            res = -6009;
        }
        return res;
    }
}
