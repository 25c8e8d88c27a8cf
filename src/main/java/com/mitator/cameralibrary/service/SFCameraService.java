/*
 * Runs the camera as a bound, sticky Android service. Clients call CameraBinder, whose methods
 * forward to the service's own methods, and those drive one SFCameraManager held in cameraManager.
 * Open, close, restart, init and release synchronize on the service and share a static Handler
 * whose pending work most of them cancel, so a newer request drops an older queued open. Callbacks
 * are kept in fields so each newly created manager starts with them. onCreate moves the service to
 * the foreground on Android O and later and builds the manager; onDestroy releases it.
 */
package com.mitator.cameralibrary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.mitator.cameralibrary.camera.CameraMatrix;
import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.camera.controller.SFCamera;
import com.mitator.cameralibrary.camera.controller.SFCameraManager;
import com.mitator.cameralibrary.config.SFCameraMethods;
import com.mitator.cameralibrary.utils.LogUtils;

import java.util.List;

public class SFCameraService extends Service {

    /**
     * Static, so one Handler serves every instance; it is bound to the looper of the thread that
     * initialises this class, and the delayed open posted by openCamera2 runs there.
     */
    private static final Handler handler = new Handler();

    /**
     * The single live manager: null before init and after release, and replaced whenever
     * initCamera runs.
     */
    private SFCameraManager cameraManager;

    /**
     * Kept so that managers created later by initCamera receive them.
     */
    private SFCamera.CameraStatusCallback statusCallback;
    private SFCamera.CameraPreviewCallback previewCallback;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.print("sf camera sv bind");
        return new CameraBinder();
    }

    /**
     * Handed out by onBind, a new instance per bind, with every instance acting on this same
     * service.
     */
    public class CameraBinder extends Binder {

        public void openCamera() {
            SFCameraService.this.openCamera2();
        }

        public void closeCamera() {
            SFCameraService.this.closeCamera2();
        }

        public List<SFCameraPreviewSize> getSupportedPreviewSize() {
            return SFCameraService.this.getSupportedPreviewSize2();
        }

        public void setCameraStatusCallback(SFCamera.CameraStatusCallback callback) {
            SFCameraService.this.setCameraStatusCallback2(callback);
        }

        public void setCameraPreviewCallback(SFCamera.CameraPreviewCallback callback) {
            SFCameraService.this.setCameraPreviewCallback2(callback);
        }

        public CameraMatrix getCameraMatrix(float scaleX, float scaleY) {
            return SFCameraService.this.getCameraMatrix2(scaleX, scaleY);
        }

        public void notifyCameraParamChanged() {
            SFCameraService.this.notifyCameraParamChanged2();
        }

        public void restartCamera() {
            SFCameraService.this.restartCamera2();
        }

        public void restartCameraOnError() {
            SFCameraService.this.restartCameraOnError2();
        }

        public void setAppAuth(String authCode) {
            // A static call, so it works even when no manager exists.
            SFCameraManager.setAppAuth(authCode);
        }

        /** 尝试重新创建SFCamera对象 */
        public void recreateCamera() {
            // Uses its own thread because the recreate sequence sleeps for about 600 ms.
            new CameraRecreateThread(SFCameraService.this).start();
        }
    }

    public void notifyCameraParamChanged2() {
        if (cameraManager != null) {
            cameraManager.notifyCameraParamChanged();
        }
    }

    /**
     * Closes, waits 300 ms and reopens on the caller's thread while holding the service lock, so
     * the caller blocks for at least 300 ms; pending delayed opens are dropped first so they can't
     * interleave.
     */
    public synchronized void restartCamera2() {
        SFCameraMethods.printLogI("sf camera sv restart");
        handler.removeCallbacksAndMessages(null);
        if (cameraManager == null) {
            // initCamera is also synchronized; Java locks are reentrant, so calling it here
            // doesn't deadlock.
            initCamera();
        }
        cameraManager.closeCamera();
        SystemClock.sleep(300);
        cameraManager.openCamera();
        cameraManager.sendCameraCheckMessage();
    }

    /**
     * Same sequence as restartCamera2, but on a new thread so the caller returns at once; the null
     * check and any init still run on the caller before the thread starts.
     */
    public void restartCameraOnError2() {
        SFCameraMethods.printLogI("sf camera sv restart on error");
        handler.removeCallbacksAndMessages(null);
        if (cameraManager == null) {
            initCamera();
        }
        new Thread() {

            @Override
            public void run() {
                // Reads the field under the service lock when the thread runs; does nothing if it
                // was released meanwhile.
                synchronized (SFCameraService.this) {
                    if (cameraManager == null) {
                        return;
                    }
                    cameraManager.closeCamera();
                    SystemClock.sleep(300);
                    cameraManager.openCamera();
                    cameraManager.sendCameraCheckMessage();
                }
            }
        }.start();
    }

    /**
     * Defers the open by 100 ms on the handler; a second call within that window cancels the first
     * pending open, so only one open runs, and a close or release in that window cancels it too.
     */
    public synchronized void openCamera2() {
        if (cameraManager == null) {
            initCamera();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                cameraManager.openCamera();
            }
        }, 100);
    }

    /**
     * Cancels pending work after closing, so a delayed open still queued from openCamera2 won't
     * reopen the camera.
     */
    public synchronized void closeCamera2() {
        if (cameraManager != null) {
            cameraManager.closeCamera();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Releases any previous manager first so at most one exists, then configures the new one with
     * the callbacks stored so far.
     */
    final synchronized void initCamera() {
        SFCameraMethods.printLogI("sf camera sv init");
        releaseCamera();
        cameraManager = new SFCameraManager(this);
        cameraManager.init(new SFCameraConfig(this), statusCallback, previewCallback);
    }

    /**
     * Nulling the field makes the next open or restart build a fresh manager.
     */
    final synchronized void releaseCamera() {
        if (cameraManager != null) {
            cameraManager.release();
            cameraManager = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.print("sf camera sv on start cmd");
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // On Android O and later, posts a low-importance notification on its own channel and
        // enters the foreground; if that fails it only logs and carries on to init.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }

            try {
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel chan = new NotificationChannel("SFCameraService",
                        "Camera Service", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(chan);

                Notification.Builder builder = new Notification.Builder(this, "SFCameraService");
                Notification notification = builder.setContentTitle("Camera service is running")
                        .setWhen(System.currentTimeMillis()).build();
                startForeground(2, notification);
            } catch(Exception ex) {
                LogUtils.print("sf camera service start foreground exception:" + ex.getMessage());
            }

        }
        // An init failure is logged and shown as a long toast instead of crashing the service;
        // cameraManager may then be null or only partly set up.
        try {
            LogUtils.print("sf camera sv create");
            initCamera();
        }
        catch (Exception e) {
            LogUtils.print("sf camera service init exception:" + Log.getStackTraceString(e));
            Toast.makeText(this, "Camera service init exception:"+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.print("sf camera sv destroy");
        try {
            releaseCamera();
        } catch (Exception ex) {
            LogUtils.print("sf camera sv dest exception:" + ex.getMessage());
        }
        // Removes the foreground notification along with leaving the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Stored for future managers and forwarded to the current one if it exists.
     */
    public void setCameraStatusCallback2(SFCamera.CameraStatusCallback callback) {
        statusCallback = callback;
        if (cameraManager != null) {
            cameraManager.setCameraStatusCallback(callback);
        }
    }

    public void setCameraPreviewCallback2(SFCamera.CameraPreviewCallback callback) {
        previewCallback = callback;
        if (cameraManager != null) {
            cameraManager.setCameraPreviewCallback(callback);
        }
    }

    /**
     * Null when no manager exists, unlike the helpers in SFCameraMethods, which return an empty
     * list.
     */
    public List<SFCameraPreviewSize> getSupportedPreviewSize2() {
        if (cameraManager != null) {
            return cameraManager.getSupportedPreviewSize();
        }
        return null;
    }

    /**
     * Returns null without a manager, so callers must check before using the matrix.
     */
    public CameraMatrix getCameraMatrix2(float scaleX, float scaleY) {
        if (cameraManager != null) {
            return cameraManager.getCameraMatrix(scaleX, scaleY);
        }
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.print("sf camera sv un bind");
        return super.onUnbind(intent);
    }
}
