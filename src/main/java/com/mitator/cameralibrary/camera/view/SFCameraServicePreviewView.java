/*
 * Shows a live camera preview that is produced by SFCameraService, which the constructor starts
 * and which is bound when the surface is created. Each frame arrives through
 * cameraPreviewCallback. It is transformed with unscaledMatrix and stored as previewBitmap, and if
 * useCropMat is set it is also warped into an OpenCV Mat. It is then drawn to the surface scaled
 * by cameraMatrix. Camera status and config changes are posted to the main thread, where
 * applyCameraConfig recomputes both matrices from the preview size. Crop views report positions in
 * view pixels, and these are divided by the cameraMatrix scale into preview pixels. Camera actions
 * wait in CameraServiceConnection until the binder is connected.
 */
package com.mitator.cameralibrary.camera.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mitator.cameralibrary.bean.SFCameraCropPoint;
import com.mitator.cameralibrary.camera.CameraMatrix;
import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.camera.controller.SFCamera;
import com.mitator.cameralibrary.camera.controller.SFCameraManager;
import com.mitator.cameralibrary.camera.listener.SFCameraViewListener;
import com.mitator.cameralibrary.camera.listener.SFCameraViewPreviewListener;
import com.mitator.cameralibrary.config.SFCameraMethods;
import com.mitator.cameralibrary.service.SFCameraService;
import com.mitator.cameralibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;
import org.opencv.osgi.OpenCVNativeLoader;

/**
 * A SurfaceView whose lifecycle drives the service binding: surfaceCreated binds and opens the
 * camera, and surfaceDestroyed unbinds.
 */
public class SFCameraServicePreviewView extends SurfaceView {
    /**
     * Reused target for each frame's bitmap-to-Mat conversion; callers only ever get clones of it,
     * never this buffer.
     */
    private final Mat cropMatBuffer = new Mat();
    private CameraServiceConnection serviceConnection;
    private SFCameraService.CameraBinder cameraBinder;
    private SFCameraPointCropView pointCropView;
    private SFCameraCropView cropView;
    private SurfaceHolder surfaceHolder;
    private Bitmap previewBitmap;
    /**
     * Latest warped frame, waiting for generateAlgoCropMat to take it; read and written only while
     * holding algoCropMatLock, because frames and takers can run on different threads.
     */
    private Mat algoCropMat;
    private final Object algoCropMatLock = new Object();

    /**
     * Status callbacks and config updates are posted here, so listeners and crop-view changes run
     * on the main looper whatever thread the service calls them on.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private Rect cropRect;
    private SFCameraCropPoint cropPoint;
    private SFCameraViewListener statusListener;
    private SFCameraViewPreviewListener previewListener;
    private SurfaceCallback surfaceCallback;

    private boolean useCropMat;
    private boolean drawPaused;
    private Context context;
    /**
     * With restartOnError set, a camera error triggers a restart through the service until
     * maxRestartCount restarts have been made since the last successful open.
     */
    private boolean restartOnError;
    private int maxRestartCount;
    /**
     * cameraMatrix is built from the view-to-preview scale and is used for drawing and for
     * unscaling crop coordinates; unscaledMatrix uses scale 1 and is applied to every incoming
     * frame.
     */
    private CameraMatrix cameraMatrix, unscaledMatrix;

    static {
        // Runs when the class is initialised, so the OpenCV native library is loaded before any
        // instance creates its Mat fields; a failure is only logged, and later Mat use would then
        // fail.
        try {
            OpenCVNativeLoader openCVNativeLoader = new OpenCVNativeLoader();
            openCVNativeLoader.init(); // 初始化OpenCV库
        } catch (Exception e) {
            LogUtils.print("sf camera view static exception:" + e.getMessage());
        }
    }

    public SFCameraServicePreviewView(Context context) {
        this(context, null);
    }

    public SFCameraServicePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCameraServicePreviewView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Starts the service before any binding, so that it keeps running after an unbind; exceptions
     * from starting it are logged and construction continues.
     */
    public SFCameraServicePreviewView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // 启动相机服务
        try {
            Intent intent = new Intent(context, SFCameraService.class);
            // From API 26 on, a background start must go through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0及以上使用startForegroundService启动服务
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            LogUtils.print("sf camera service start exception:" + e.getMessage());
        }

        this.context = context;
        this.surfaceCallback = new SurfaceCallback();
        this.serviceConnection = new CameraServiceConnection();
        this.useCropMat = false;
        this.drawPaused = false;
        this.restartOnError = false;
        this.maxRestartCount = 1;
        // The holder callback is registered last, so surfaceCreated can only run once
        // serviceConnection and context are set.
        this.surfaceHolder = getHolder();
        this.surfaceHolder.setKeepScreenOn(true); // 屏幕常亮
        this.surfaceHolder.addCallback(surfaceCallback);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公共接口
    ///////////////////////////////////////////////////////////////////////////

    public synchronized void attachCameraCropView(SFCameraPointCropView cameraCropView) {
        // Passing null detaches the point crop view, but a listener already set on the old view is
        // left in place.
        pointCropView = cameraCropView;
        if (pointCropView == null) {
            return;
        }
        // Without a key, a fixed default key is used, so positions are saved and restored across
        // sessions.
        if (TextUtils.isEmpty(pointCropView.getSharedPreferenceKey())) {
            pointCropView.attachSharedPreferenceKey("sp_crop_pt_view");
        }
        pointCropView.setOnLocationListener(new SFCameraPointCropView.OnLocationListener() {
            @Override
            public void locationPoints(SFCameraCropPoint points) {
                // unscalePoints changes this same object in place, so cropPoint and the listener's
                // copy hold preview coordinates, not view coordinates.
                cropPoint = points;
                unscalePoints(SFCameraServicePreviewView.this, cropPoint);
                SFCameraMethods.printLogI("sf camera srv view location points cameraCropPoint:" + cropPoint
                        + ", pw:" + previewWidth + ", ph:" + previewHeight);
                if (statusListener != null) {
                    statusListener.onCropRectUpdate(cropPoint);
                }
            }

            @Override
            public void locationSaveFailed(String msg) {
                if (statusListener != null) {
                    statusListener.onCropRectError(msg);
                }
            }
        });
    }

    /**
     * Same pattern as the point crop overload, for a rectangular crop view whose result is stored
     * in cropRect.
     */
    public synchronized void attachCameraCropView(SFCameraCropView cameraCropView) {
        cropView = cameraCropView;
        if (cropView == null) {
            return;
        }
        if (TextUtils.isEmpty(cropView.getSharedPreferenceKey())) {
            cropView.attachSharedPreferenceKey("sp_crop_view");
        }
        cropView.setOnLocationListener(new SFCameraCropView.OnLocationListener() {
            @Override
            public void locationRect(Rect rect) {
                cropRect = rect;
                unscaleRect(SFCameraServicePreviewView.this, cropRect);
                // After unscaling, the rect is clamped to the preview bitmap size so a crop cannot
                // reach outside the frame.
                SFCameraMethods.fixRectBoundsWithBitmap(cropRect, previewWidth, previewHeight);
                SFCameraMethods.printLogI("sf camera srv view locationRect mCropRect:" + cropRect
                        + ", rect:" + rect + ", pw:" + previewWidth + ", ph:" + previewHeight);
                if (statusListener != null) {
                    statusListener.onCropRectUpdate(cropRect);
                }
            }
        });
    }

    /**
     * Hands over ownership: the caller must release the returned Mat, and later calls return null
     * until the next frame builds a new one.
     */
    public Mat generateAlgoCropMat() {
        synchronized (algoCropMatLock) {
            if (algoCropMat == null) {
                return null;
            }
            // Clearing the field under the lock means a newer frame will not release a Mat the
            // caller already holds.
            Mat mat = algoCropMat;
            algoCropMat = null;
            return mat;
        }
    }

    /**
     * Returns an immutable copy of the latest frame and clears previewBitmap, so a second call
     * gives null until the next frame arrives, and drawCameraImage skips drawing until then.
     */
    public Bitmap generateAlgoImage() {
        if (previewBitmap == null) {
            return null;
        }
        Bitmap bitmap = previewBitmap.copy(previewBitmap.getConfig(),
                false);
        previewBitmap = null;
        return bitmap;
    }

    public SFCameraCropView getCameraCropView() {
        return cropView;
    }

    public SFCameraPointCropView getCameraPointCropView() {
        return pointCropView;
    }

    public Bitmap getPreviewImage() {
        return previewBitmap;
    }

    public List<SFCameraPreviewSize> getSupportedPreviewSize() {
        if (cameraBinder == null) {
            return null;
        }
        return cameraBinder.getSupportedPreviewSize();
    }

    public void notifyCameraParamChanged() {
        sendCameraAction(CameraAction.NOTIFY_PARAM);
    }

    /**
     * While paused, frames are still received and processed, but nothing is drawn to the surface.
     */
    public void pauseDrawImage(boolean pause) {
        drawPaused = pause;
    }

    public void recreateCamera() {
        sendCameraAction(CameraAction.RECREATE_CAMERA);
    }

    public void restartCamera() {
        sendCameraAction(CameraAction.RESTART_CAMERA);
    }

    public void setAppAuth(String appAuth) {
        SFCameraManager.setAppAuth(appAuth);
    }

    public void setCameraPreviewListener(SFCameraViewPreviewListener listener) {
        this.previewListener = listener;
    }

    public void setCameraStatusListener(SFCameraViewListener listener) {
        this.statusListener = listener;
    }

    public void setRestartOnError(boolean restart, int maxCount) {
        this.restartOnError = restart;
        this.maxRestartCount = maxCount;
        // A negative count means almost unlimited restarts, for example -1 becomes 999.
        if (maxCount < 0) {
            this.maxRestartCount = 999;
        }
    }

    public void setUseCropMat(boolean useCropMat) {
        this.useCropMat = useCropMat;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实现方法
    ///////////////////////////////////////////////////////////////////////////

    static void applyCameraConfig(SFCameraServicePreviewView view, SFCameraConfig config) {
        // Config updates that come before the binder is connected are only logged and then
        // dropped.
        if (view.cameraBinder == null) {
            LogUtils.print("sf camera sv preview update param bind is null");
        } else {
            SFCameraPreviewSize size = config.configSp.getPreviewSize();
            // The preview size must be set before the matrices are built, because the scale
            // getters divide by it: a 1080 px wide view with a 1920 px preview gives scaleX
            // 0.5625.
            view.previewWidth = size.width;
            view.previewHeight = size.height;
            // 更新矩阵
            view.cameraMatrix = view.cameraBinder.getCameraMatrix(
                    view.getSurfaceViewScaleX(),
                    view.getSurfaceViewScaleY()
            );
            view.unscaledMatrix = view.cameraBinder.getCameraMatrix(
                    1.0f,
                    1.0f
            );

            // Crop views restore their saved positions after the scale is known, so any location
            // callbacks they fire can unscale correctly.
            if (view.pointCropView != null) {
                view.pointCropView.restoreFromSp();
            }
            if (view.cropView != null) {
                if (!view.cropView.restoreFromSp()) {
                    SFCameraMethods.printLogI("sf camera srv view refresh crop view restore failed");
                    // When nothing was saved, a default crop is inset 20 px on every side: a
                    // 1000x800 view gets size (20,20,980,780) and border (0,0,1000,800).
                    int space = 20;
                    Rect rect = new Rect(space, space,
                            view.cropView.getWidth() - space,
                            view.cropView.getHeight() - space);
                    view.cropView.setSize(rect);
                    rect = new Rect(0, 0, view.cropView.getWidth(),
                            view.cropView.getHeight());
                    view.cropView.setBorder(rect);
                }
                SFCameraMethods.fixRectBoundsWithBitmap(view.cropRect, view.previewWidth, view.previewHeight);
                SFCameraMethods.printLogI("sf camera srv view update param mCropRect:"
                        + view.cropRect + ", pw:" + view.previewWidth + ", ph:" + view.previewHeight);
            }
        }
    }

    /**
     * Returns a new Mat the caller owns: either the whole frame, or the quadrilateral from
     * cropPoint stretched to fill a Mat the size of the bitmap.
     */
    static Mat buildAlgoMat(SFCameraServicePreviewView view, Bitmap bitmap) {
        Mat resultMat;
        if (view.cropPoint == null) {
            // Throttled log: it fires when the counter before the increment is a multiple of 30
            // (0, 30, 60…), and stops once the counter reaches 3000.
            int frameCount = view.noPointsFrameCount;
            view.noPointsFrameCount++;
            if (frameCount % 30 == 0 && view.noPointsFrameCount < 3000) {
                LogUtils.print("get crop points mat, "
                        + "crop points is null, return ori mat:" + view.noPointsFrameCount);
            }
            // 四边切边为空, 直接返回大图
            Utils.bitmapToMat(bitmap, view.cropMatBuffer);
            // A clone, so the result is independent of the shared buffer that the next frame
            // overwrites.
            resultMat = view.cropMatBuffer.clone();

        } else {
            // 四边切边不为空, 需要切边
            // 生成mat
            Utils.bitmapToMat(bitmap, view.cropMatBuffer);
            // The clone only supplies an output Mat of the right size and type; warpPerspective
            // overwrites its pixels below.
            resultMat = view.cropMatBuffer.clone();
            // 根据四边切边坐标, 计算相应变换矩阵
            List<Point> src_pt = new ArrayList<>();
            // Source corners are listed left-bottom, left-top, right-top, right-bottom, and this
            // order must match the destination list so each corner maps to the matching image
            // corner.
            src_pt.add(new Point(view.cropPoint.leftBottomPoint.x, view.cropPoint.leftBottomPoint.y));
            src_pt.add(new Point(view.cropPoint.leftTopPoint.x, view.cropPoint.leftTopPoint.y));
            src_pt.add(new Point(view.cropPoint.rightTopPoint.x, view.cropPoint.rightTopPoint.y));
            src_pt.add(new Point(view.cropPoint.rightBottomPoint.x, view.cropPoint.rightBottomPoint.y));
            List<Point> dest_pt = new ArrayList<>();
            // Destinations are the bitmap's corners, so the chosen quadrilateral fills the whole
            // output frame.
            dest_pt.add(new Point(0, bitmap.getHeight()));
            dest_pt.add(new Point(0, 0));
            dest_pt.add(new Point(bitmap.getWidth(), 0));
            dest_pt.add(new Point(bitmap.getWidth(), bitmap.getHeight()));
            Mat srcPointArr = org.opencv.utils.Converters.vector_Point2f_to_Mat(src_pt);
            Mat dstPointArr = org.opencv.utils.Converters.vector_Point2f_to_Mat(dest_pt);

            // A perspective transform from four point pairs is what maps a skewed crop
            // quadrilateral onto an upright rectangle.
            Mat warpMat = Imgproc.getPerspectiveTransform(srcPointArr, dstPointArr);
            // 根据变换矩阵转换
            Imgproc.warpPerspective(view.cropMatBuffer, resultMat, warpMat, resultMat.size());
            // Native Mats are freed by hand, since each frame would otherwise leave these
            // temporaries in native memory.
            srcPointArr.release();
            dstPointArr.release();
            warpMat.release();
        }
        return resultMat;
    }

    static void drawCameraImage(SFCameraServicePreviewView view) {
        Bitmap bitmap = view.previewBitmap;
        if (bitmap == null) {
            return;
        }
        // A null frame (none yet, or taken by generateAlgoImage) or a paused view skips drawing
        // without locking the canvas.
        if (view.drawPaused) {
            return;
        }
        Canvas canvas = null;
        try {
            // lockCanvas can return null, for example while the surface is not ready, and that
            // frame is then simply dropped.
            canvas = view.surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // The frame is in preview pixels, so the canvas is scaled by the view-to-preview
            // factors to fill the view; if cameraMatrix is still null, the exception is caught and
            // logged below.
            canvas.scale(view.cameraMatrix.getAbsScaleX(), view.cameraMatrix.getAbsScaleY());
            canvas.drawBitmap(bitmap, 0, 0, null);
        } catch (Exception e) {
            Log.i("sf_camera", "SFCameraServicePreviewView drawCameraImage exception:" + Log.getStackTraceString(e));
        } finally {
            // The canvas is posted in finally, so the surface is unlocked even when drawing
            // throws.
            if (canvas != null && view.surfaceHolder != null) {
                view.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Converts crop points from view pixels to preview pixels in place; before the first config,
     * cameraMatrix is null and the points stay unchanged.
     */
    static void unscalePoints(SFCameraServicePreviewView view, SFCameraCropPoint points) {
        if (view.cameraMatrix == null) {
            return;
        }
        PointF left_top, left_bottom, right_top, right_bottom;
        left_top = points.getLeftTopPoint();
        left_bottom = points.getLeftBottomPoint();
        right_top = points.getRightTopPoint();
        right_bottom = points.getRightBottomPoint();

        // Each coordinate is divided by the scale: with scaleX 0.5625, a view x of 540 becomes a
        // preview x of 960.
        left_top.x = left_top.x / view.cameraMatrix.getAbsScaleX();
        left_top.y = left_top.y / view.cameraMatrix.getAbsScaleY();

        left_bottom.x = left_bottom.x / view.cameraMatrix.getAbsScaleX();
        left_bottom.y = left_bottom.y / view.cameraMatrix.getAbsScaleY();

        right_top.x = right_top.x / view.cameraMatrix.getAbsScaleX();
        right_top.y = right_top.y / view.cameraMatrix.getAbsScaleY();


        right_bottom.x = right_bottom.x / view.cameraMatrix.getAbsScaleX();
        right_bottom.y = right_bottom.y / view.cameraMatrix.getAbsScaleY();
    }

    /**
     * Like unscalePoints, but for an int Rect; the cast truncates, so 101 / 2.0 = 50.5 gives 50.
     */
    static void unscaleRect(SFCameraServicePreviewView view, Rect rect) {
        if (view.cameraMatrix != null) {
            rect.left = (int) (rect.left / view.cameraMatrix.getAbsScaleX());
            rect.right = (int) (rect.right / view.cameraMatrix.getAbsScaleX());
            rect.top = (int) (rect.top / view.cameraMatrix.getAbsScaleY());
            rect.bottom = (int) (rect.bottom / view.cameraMatrix.getAbsScaleY());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 私有方法
    ///////////////////////////////////////////////////////////////////////////

    private float getSurfaceViewScaleX() {
        // Float division, so a preview width still 0 gives Infinity or NaN rather than an
        // exception.
        return getMeasuredWidth() * 1.0f / previewWidth;
    }

    private float getSurfaceViewScaleY() {
        return getMeasuredHeight() * 1.0f / previewHeight;
    }

    /**
     * When bound, the action runs at once; otherwise it is stored as the single pending action, so
     * a later call before connection replaces an earlier one, and a bind is requested.
     */
    private void sendCameraAction(CameraAction action) {
        if (cameraBinder != null) {
            serviceConnection.performCameraAction(action);
        } else {
            Intent bindIntent = new Intent(context, SFCameraService.class);
            serviceConnection.setPendingAction(action);
            context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds only while a binder is held and clears it, so the next surfaceCreated binds again;
     * the started service itself keeps running after the unbind.
     */
    static void releaseCameraService(SFCameraServicePreviewView view) {
        try {
            if (view.serviceConnection != null && view.cameraBinder != null) {
                // 解除绑定
                view.context.unbindService(view.serviceConnection);
                view.cameraBinder = null;
            }

        } catch (Throwable e) {
            LogUtils.print("sf camera svc preview setting cb onDestroy exception:" + e.getMessage());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////

    private int previewWidth, previewHeight;
    /**
     * Counts frames that had no crop points; used only to throttle the log in buildAlgoMat.
     */
    private int noPointsFrameCount = 0;

    /**
     * Both counters live inside the callback and are reset only by onOpenSuccess, so limits count
     * errors since the last successful open.
     */
    private final SFCamera.CameraStatusCallback cameraStatusCallback = new SFCamera.CameraStatusCallback() {
        private int errorCount = 0;
        private int restartCount;

        @Override
        public void onCameraError(final Throwable error) {
            LogUtils.print("sf camera srv view camera error:" + restartOnError
                    + ", cnt:" + restartCount + ", tnt:" + maxRestartCount);
            // 重试
            if (restartOnError && restartCount < maxRestartCount) {
                // restartCount goes up before the request, so with maxRestartCount 1 only the
                // first error after an open triggers a restart.
                try {
                    restartCount++;
                    LogUtils.print("sf camera srv view restart:" + cameraBinder);
                    sendCameraAction(CameraAction.RESTART_CAMERA_ONERROR);

                } catch (Exception e) {
                    LogUtils.print("sf camera srv view restart exception:" + e.getMessage());
                }
            }

            // Only the first four errors since the last successful open reach the listener, which
            // keeps a repeating failure from flooding the UI.
            errorCount++;
            if (errorCount < 5) {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (statusListener != null) {
                            statusListener.onCameraError(error.getMessage());
                        }
                    }
                });
            }
        }

        @Override
        public void onCameraParamChanged(final SFCameraConfig config) {
            // Config is applied on the main thread because applyCameraConfig reads the view's
            // measured size and changes the crop views.
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    applyCameraConfig(SFCameraServicePreviewView.this, config);
                }
            });
        }

        @Override
        public void onClosed() {
            // 在主线程通知关闭成功
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onCloseSuccess();
                    }
                }
            });
        }

        @Override
        public void onOpenFailed(final String msg) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onOpenFailed(msg);
                    }
                }
            });
        }

        @Override
        public void onOpenStart(final SFCameraConfig config) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    applyCameraConfig(SFCameraServicePreviewView.this, config);
                }
            });
        }

        @Override
        public void onOpenSuccess() {
            // A successful open re-arms both the restart limit and the error-report limit.
            restartCount = 0;
            errorCount = 0;
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onOpenSuccess();
                    }
                }
            });
        }
    };
    /**
     * Produces every frame: it stores the transformed bitmap, optionally builds the algorithm Mat,
     * and draws; all of this runs on the thread that delivers the frame.
     */
    private final SFCamera.CameraPreviewCallback cameraPreviewCallback = new SFCamera.CameraPreviewCallback() {
        @Override
        public void onPreviewFrame(Bitmap bitmap) {
            // A new bitmap is made through unscaledMatrix with filtering, and this result, not the
            // raw input, is what listeners, the crop Mat and drawing all use.
            previewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    unscaledMatrix, true);
            if (previewListener != null) {
                previewListener.onCameraPreview(previewBitmap);
            }

            // The Mat is built outside the lock, so the slow warp does not block
            // generateAlgoCropMat.
            if (useCropMat) {
                // The Mat is kept only until generateAlgoCropMat takes it. A newer frame releases
                // and replaces any Mat that was never taken.
                Mat newCropMat = buildAlgoMat(SFCameraServicePreviewView.this, previewBitmap);
                synchronized (algoCropMatLock) {
                    if (algoCropMat != null) {
                        algoCropMat.release();
                    }
                    algoCropMat = newCropMat;
                }
            }
            // 画图
            try {
                // Drawing errors are caught, so one bad frame does not stop the preview callback.
                drawCameraImage(SFCameraServicePreviewView.this);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onPreviewStart(int width, int height) {
            if (previewListener != null) {
                previewListener.onPreviewStart(width, height);
            }
        }
    };

    /**
     * Operations forwarded to the binder, either at once or as the pending action after
     * connecting.
     */
    private enum CameraAction {
        OPEN_CAMERA,
        CLOSE_CAMERA,
        NOTIFY_PARAM,
        RESTART_CAMERA,
        RESTART_CAMERA_ONERROR,
        RECREATE_CAMERA,
    }

    /**
     * Holds at most one action to run once bound, and wires the preview and status callbacks into
     * the binder.
     */
    private class CameraServiceConnection implements ServiceConnection {

        /**
         * Cleared once it has run or when the service disconnects, so an action never runs twice.
         */
        private CameraAction pendingAction;

        /**
         * Expects cameraBinder to be non-null; sendCameraAction calls it only when bound, and
         * onServiceConnected only after setting the binder.
         */
        public void performCameraAction(CameraAction action) {
            if (action == null) {
                return;
            }

            switch (action) {
                case CLOSE_CAMERA:
                    cameraBinder.closeCamera();
                    break;

                case OPEN_CAMERA:
                    cameraBinder.openCamera();
                    break;

                case NOTIFY_PARAM:
                    cameraBinder.notifyCameraParamChanged();
                    break;

                case RESTART_CAMERA:
                    cameraBinder.restartCamera();
                    break;

                case RESTART_CAMERA_ONERROR:
                    cameraBinder.restartCameraOnError();
                    break;

                case RECREATE_CAMERA:
                    cameraBinder.recreateCamera();
                    break;
            }
        }

        public void setPendingAction(CameraAction action) {
            this.pendingAction = action;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.print("camera service conn service connect, op:" + pendingAction);
            // The direct cast requires the service to run in the same process and return its
            // CameraBinder.
            cameraBinder = (SFCameraService.CameraBinder) service;
            // 设置预览回调
            cameraBinder.setCameraPreviewCallback(cameraPreviewCallback);
            // 设置状态回调
            cameraBinder.setCameraStatusCallback(cameraStatusCallback);
            // 执行悬起的动作
            if (pendingAction != null) {
                // The callbacks are set before the pending action runs, so frames and status from
                // that action reach this view. A parameter-change notice always follows, so the
                // matrices get built after every connection.
                performCameraAction(pendingAction);
                pendingAction = null;
            }
            // 发送参数更新通知
            cameraBinder.notifyCameraParamChanged();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.print("camera service conn service disconnect");
            // Dropping the binder makes the next action bind again instead of calling a dead
            // binder.
            pendingAction = null;
            cameraBinder = null;
        }
    }

    /**
     * Ties the service binding to the surface's lifetime.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Each new surface asks for the camera to open; if unbound, this becomes the pending
            // action that runs when the bind completes.
            SFCameraMethods.printLogI("sf camera srv view srf create");
            // 初始打开相机
            sendCameraAction(CameraAction.OPEN_CAMERA);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            SFCameraMethods.printLogI("sf preview srf destroy");
            // Unbinds when the surface goes away; frames keep arriving only while the service
            // stays bound.
            releaseCameraService(SFCameraServicePreviewView.this);
        }
    }
}
