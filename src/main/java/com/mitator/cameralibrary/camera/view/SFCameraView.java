/*
 * Shows a live camera preview on a SurfaceView by drawing each frame bitmap that SFCameraManager
 * delivers, and hands frames out for later processing. init builds the manager with the config and
 * two callbacks and must run before openCamera, which posts the open 100 ms later on a shared
 * handler; closeCamera only stops the camera, while release needs init again. The status callback
 * passes camera events to the main thread and, when opening starts or parameters change,
 * recomputes the preview size and the matrices that scale between view pixels and preview pixels.
 * Each frame goes through the capture matrix and is kept as mPreviewBitmap. It can also be
 * perspective-cropped into an OpenCV Mat held under a lock, and is then drawn to the surface
 * scaled to the view. Attached crop views report regions in view coordinates, which are divided by
 * the preview scale before being stored.
 */
package com.mitator.cameralibrary.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ke51.pos.R;
import com.mitator.cameralibrary.bean.SFCameraCropPoint;
import com.mitator.cameralibrary.camera.CameraMatrix;
import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.camera.controller.SFCamera;
import com.mitator.cameralibrary.camera.controller.SFCameraManager;
import com.mitator.cameralibrary.camera.listener.SFCameraViewListener;
import com.mitator.cameralibrary.camera.listener.SFCameraViewPreviewListener;
import com.mitator.cameralibrary.config.SFCameraMethods;
import com.mitator.cameralibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.osgi.OpenCVNativeLoader;
import org.opencv.utils.Converters;

public class SFCameraView extends SurfaceView {

    static {
        // 加载opencv库
        try{
            // The static block runs before any instance is built, so the OpenCV native library is
            // loaded before field initializers such as mCropMat create a Mat; a failure here is
            // only logged.
            OpenCVNativeLoader loader = new OpenCVNativeLoader();
            loader.init();
        }catch (Exception e){
            LogUtils.print("sf camera view static exception:" + e.getMessage());
        }
    }

    /**
     * Static, so it is shared by every SFCameraView: removeCallbacksAndMessages(null) in any
     * instance cancels pending delayed opens of all instances. The no-argument Handler binds to
     * the looper of the thread that loads this class.
     */
    private static final Handler mBackgroundHandler = new Handler();
    /**
     * Status callbacks post listener calls here so SFCameraViewListener methods run on the UI
     * thread.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Context mContext;

    private SurfaceHolder mSurfaceHolder;
    private SurfaceCallback mSurfaceCallback;
    private SFCameraViewListener mStatusListener;
    private SFCameraViewPreviewListener mPreviewListener;
    private SFCameraCropView mCropView;
    private SFCameraPointCropView mPointCropView;

    private SFCameraManager mCameraManager;

    private SFCameraConfig mCameraConfig;
    private SFCameraDrawMode mDrawMode;
    /**
     * Both are read from XML attributes and only consulted by SurfaceCallback when the surface is
     * created or destroyed.
     */
    boolean mAutoOpen;
    boolean mAutoClose;

    /**
     * Holds preview-pixel coordinates once scaleRectToPreview has run, and is passed through
     * fixRectBoundsWithBitmap with the preview size.
     */
    private Rect mCropRect;
    private SFCameraCropPoint mCropPoint;
    /**
     * Reused as the bitmapToMat target for every frame; callers only ever receive clones or warped
     * copies of it.
     */
    private final Mat mCropMat = new Mat();
    /**
     * Only drives the throttled log in getCropMatFromBitmap.
     */
    private int mNoCropPointCount = 0;
    /**
     * Latest crop Mat, replaced on each frame when mUseCropMat is set and handed over once by
     * generateAlgoCropMat; read and written only under mAlgoCropMatLock.
     */
    private Mat mAlgoCropMat;
    private final Object mAlgoCropMatLock = new Object();

    /**
     * Replaced on every frame by onPreviewFrame and recycled and cleared by generateAlgoImage.
     */
    private Bitmap mPreviewBitmap;
    /**
     * Drawn instead of the live frame when the draw mode is DRAW_MODE_RECOGNIZE.
     */
    private Bitmap mAlgoBitmap;
    /**
     * Built from the view size divided by the preview size; only its absolute X and Y scales are
     * used here, to map crop coordinates and to scale drawing.
     */
    private CameraMatrix mPreviewMatrix;
    private CameraMatrix mCaptureMatrix;
    private int mPreviewWidth;
    private int mPreviewHeight;

    private boolean mNeedDraw;
    private boolean mUseCropMat;

    // 异常自动重启
    private boolean mRestartOnError;
    /**
     * Defaults allow one automatic restart per run of errors; the counter is reset on each
     * successful open.
     */
    private int mMaxRestartCount;
    private int mRestartCount;

    public enum SFCameraDrawMode{
        DRAW_MODE_NORMAL,       // 正常预览
        DRAW_MODE_RECOGNIZE,    // 识别画面
    }

    public SFCameraView(Context context) {
        this(context, null);
    }

    public SFCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SFCameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mDrawMode = SFCameraDrawMode.DRAW_MODE_NORMAL;
        mContext = context;
        mNeedDraw = true;
        mUseCropMat = false;

        mRestartOnError = false;
        mMaxRestartCount = 1;
        mRestartCount = 0;

        // autoOpen and autoClose both default to false when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SFCameraView);
        mAutoOpen = array.getBoolean(R.styleable.SFCameraView_autoOpen, false);
        mAutoClose = array.getBoolean(R.styleable.SFCameraView_autoClose, false);
        // The callback object must exist before setupSurfaceHolder registers it with the holder.
        createSurfaceCallback();
        setupSurfaceHolder();
    }

    private void createSurfaceCallback() {
        // surface 回调对象创建
        mSurfaceCallback = new SurfaceCallback();
    }

    private void setupSurfaceHolder() {
        // 相机预览surface初始化
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceHolder.addCallback(mSurfaceCallback);
    }

    /**
     * Passing null clears the reference and returns without registering a listener. Without a key
     * of its own, the crop view gets "sp_crop_view", under which its position is saved and
     * restored.
     */
    public void attachCameraCropView(SFCameraCropView cropView){
        mCropView = cropView;
        if(cropView == null){
            return;
        }

        if(TextUtils.isEmpty(mCropView.getSharedPreferenceKey())){
            mCropView.attachSharedPreferenceKey("sp_crop_view");
        }
        mCropView.setOnLocationListener(new SFCameraCropView.OnLocationListener() {
            @Override
            public void locationRect(Rect mRect) {
                // mCropRect refers to the same Rect the listener received, so that object itself
                // is scaled in place. With a 1280-wide view over a 640-wide preview, scale 2.0
                // turns left 200 into 100.
                mCropRect = mRect;
                scaleRectToPreview(SFCameraView.this, mCropRect);
                SFCameraMethods.fixRectBoundsWithBitmap(mCropRect, mPreviewWidth, mPreviewHeight);
                SFCameraMethods.printLogI("sf camera view locationRect mCropRect:" + mCropRect
                        + ", rect:" + mRect + ", pw:" + mPreviewWidth + ", ph:" + mPreviewHeight);
                if(mStatusListener != null){
                    mStatusListener.onCropRectUpdate(mCropRect);
                }
            }
        });
    }

    /**
     * Same attach logic for the four-point crop view, with the default key "sp_crop_pt_view".
     */
    public void attachCameraCropView(SFCameraPointCropView pointCropView){
        mPointCropView = pointCropView;
        if(pointCropView == null){
            return;
        }

        if(TextUtils.isEmpty(mPointCropView.getSharedPreferenceKey())){
            mPointCropView.attachSharedPreferenceKey("sp_crop_pt_view");
        }
        mPointCropView.setOnLocationListener(new SFCameraPointCropView.OnLocationListener() {
            @Override
            public void locationPoints(SFCameraCropPoint cameraCropPoint) {
                SFCameraMethods.printLogI("sf camera view location points cameraCropPoint:" + cameraCropPoint
                        + ", pw:" + mPreviewWidth + ", ph:" + mPreviewHeight);
                // Points arrive in view coordinates and are converted to preview coordinates,
                // which getCropMatFromBitmap uses against preview-frame bitmaps.
                mCropPoint = cameraCropPoint;
                scaleCropPointToPreview(SFCameraView.this, mCropPoint);
                SFCameraMethods.printLogI("sf camera view location points mCameraCropPoint:" + mCropPoint);
                if(mStatusListener != null){
                    mStatusListener.onCropRectUpdate(mCropPoint);
                }
            }

            @Override
            public void locationSaveFailed(String msg) {
                if(mStatusListener != null){
                    mStatusListener.onCropRectError(msg);
                }
            }
        });
    }

    /**
     * 重启相机, 先关闭相机, 休眠一段时间后再打开
     */
    public void restartCamera(){
        // Cancels pending delayed opens first so an earlier openCamera post cannot reopen the
        // camera after this restart. Without a manager, the failure goes out through the status
        // callback and so reaches the listener on the main thread.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        if(mCameraManager == null){
            mCameraStatusCallback.onOpenFailed("重启失败, 相机还未初始化");
            return;
        }
        mCameraManager.closeCamera();
        try {
            // Blocks whichever thread calls restartCamera for 300 ms; on interruption the stack
            // trace is printed and the camera still reopens.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Opens synchronously, unlike openCamera, then asks the manager to check the camera state.
        mCameraManager.openCamera();
        // 发送相机状态检测
        mCameraManager.sendCameraCheckMessage();
        LogUtils.print("sf camera view restartCamera end");
    }

    /**
     * 相机参数发生变化时需要调用
     */
    public void notifyCameraParamChanged(){
        if(mCameraManager != null){
            mCameraManager.notifyCameraParamChanged();
        }
    }

    /**
     * Hands ownership over: the field is cleared, so each Mat is returned at most once and a
     * second call before the next frame returns null. The view keeps no reference afterwards, so
     * releasing it is up to the caller.
     */
    public Mat generateAlgoCropMat(){
        synchronized (mAlgoCropMatLock){
            if(mAlgoCropMat == null){
                return null;
            }
            Mat tmp = mAlgoCropMat;
            mAlgoCropMat = null;
            return tmp;
        }
    }

    /**
     * Copies the current frame into mAlgoBitmap and recycles the original, so getPreviewImage
     * returns null, and any bitmap it returned earlier is recycled, until the next frame arrives.
     * A second call before a new frame returns null.
     */
    public Bitmap generateAlgoImage(){
        if(mPreviewBitmap == null){
            return null;
        }
        mAlgoBitmap = mPreviewBitmap.copy(mPreviewBitmap.getConfig(), false);
        mPreviewBitmap.recycle();
        mPreviewBitmap = null;
        return mAlgoBitmap;
    }

    public Bitmap getPreviewImage(){
        return mPreviewBitmap;
    }

    public SFCameraCropView getCameraCropView(){
        return mCropView;
    }

    public SFCameraPointCropView getCameraPointCropView(){
        return mPointCropView;
    }

    /**
     * 设置相机配置并初始化, 必须先调用才可以开启相机
     * @param config config
     */
    public synchronized void init(SFCameraConfig config){
        // A null config falls back to a default built from the context. The manager is created
        // once and reused, so repeated init calls reconfigure the same instance.
        mCameraConfig = config != null ? config : new SFCameraConfig(mContext);
        if(mCameraManager == null){
            mCameraManager = new SFCameraManager(mContext);
        }
        mCameraManager.init(mCameraConfig, mCameraStatusCallback, mCameraPreviewCallback);
    }

    /**
     * 延迟开启相机预览
     */
    public synchronized void openCamera(){
        // Removing earlier posts first means several calls within 100 ms open the camera only
        // once.
        if(mCameraManager == null){
            mCameraStatusCallback.onOpenFailed("相机尚未初始化");
            return;
        }
        mBackgroundHandler.removeCallbacksAndMessages(null);
        mBackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraManager.openCamera();
            }
        }, 100);
    }

    /**
     * Static on SFCameraManager, so the value applies to all views.
     */
    public void setAppAuth(String appAuth){
        SFCameraManager.setAppAuth(appAuth);
    }

    /**
     * 关闭相机预览. 不用调用释放, 下次可直接调用openCamera
     */
    public synchronized void closeCamera(){
        if(mCameraManager != null){
            mCameraManager.closeCamera();
        }
    }

    /**
     * 释放所有相机信息, 下次需要调用openCamera请先调用init
     */
    public synchronized void release(){
        // Cancelling first keeps a delayed open posted by openCamera from running after
        // mCameraManager has been set to null.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        if(mCameraManager != null){
            mCameraManager.release();
            mCameraManager = null;
        }
    }

    /**
     * With false, frames are still stored, passed to the preview listener and cropped; only
     * drawing to the surface is skipped.
     */
    public void setNeedDraw(boolean needDraw){
        this.mNeedDraw = needDraw;
    }

    public void setUseCropMat(boolean useCropMat){
        this.mUseCropMat = useCropMat;
    }

    /**
     * DRAW_MODE_NORMAL draws the latest frame; DRAW_MODE_RECOGNIZE draws the last image taken by
     * generateAlgoImage, which stays on screen until the next call.
     */
    public void setDrawMode(SFCameraDrawMode drawMode){
        this.mDrawMode = drawMode;
    }

    public void setCameraStatusListener(SFCameraViewListener listener){
        this.mStatusListener = listener;
    }

    public void setCameraPreviewListener(SFCameraViewPreviewListener listener){
        this.mPreviewListener = listener;
    }

    /**
     * A negative count means 999 restarts, so setRestartOnError(true, -1) behaves as nearly
     * unlimited; 0 means errors are only reported.
     */
    public void setRestartOnError(boolean restart, int restartCount){
        this.mRestartOnError = restart;
        this.mMaxRestartCount = restartCount;
        if(restartCount < 0){
            mMaxRestartCount = 999;
        }
    }

    /**
     * Receives camera events from the manager; except for the restart step, each handler posts its
     * work to the main thread.
     */
    private final SFCamera.CameraStatusCallback mCameraStatusCallback = new SFCamera.CameraStatusCallback() {

        @Override
        public void onCameraError(final Throwable throwable) {
            LogUtils.print("sf camera view camera error:" + mRestartOnError + ", cnt:"
                    + mRestartCount + ", tnt:" + mMaxRestartCount);
            // The restart runs on the thread delivering the error, before the listener is
            // notified. With a maximum of 1, the first error restarts the camera and a second
            // error before a successful open is only reported.
            if(mRestartOnError && mRestartCount < mMaxRestartCount){
                try {
                    mRestartCount++;
                    LogUtils.print("sf camera view restart");
                    restartCamera();
                } catch (Exception e) {
                    LogUtils.print("sf camera view restart exception:" + e.getMessage());
                }
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mStatusListener != null){
                        mStatusListener.onCameraError(throwable.getMessage());
                    }
                }
            });
        }

        @Override
        public void onCameraParamChanged(final SFCameraConfig cameraConfig) {
            // updateCameraParams reads measured view size and touches the crop views, so it runs
            // on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateCameraParams(SFCameraView.this, cameraConfig);
                }
            });
        }

        @Override
        public void onOpenStart(final SFCameraConfig cameraConfig) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateCameraParams(SFCameraView.this, cameraConfig);
                }
            });
        }

        @Override
        public void onOpenSuccess() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Resetting here lets every later error run get a fresh set of restarts.
                    mRestartCount = 0;
                    if(mStatusListener != null){
                        mStatusListener.onOpenSuccess();
                    }
                }
            });
        }

        @Override
        public void onOpenFailed(final String msg) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mStatusListener != null){
                        mStatusListener.onOpenFailed(msg);
                    }
                }
            });
        }

        @Override
        public void onClosed() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mStatusListener != null){
                        mStatusListener.onCloseSuccess();
                    }
                }
            });
        }

    };

    /**
     * Unlike the status callback, nothing here is posted, so the preview listener, cropping and
     * drawing all run on the thread that delivers frames.
     */
    private final SFCamera.CameraPreviewCallback mCameraPreviewCallback = new SFCamera.CameraPreviewCallback() {

        @Override
        public void onPreviewStart(int width, int height) {
            if(mPreviewListener != null){
                mPreviewListener.onPreviewStart(width, height);
            }
        }

        @Override
        public void onPreviewFrame(android.graphics.Bitmap bitmap) {
            // The capture matrix has unit scale and comes from getCameraMatrix, so the stored
            // bitmap keeps preview-pixel size, which crop coordinates are mapped to.
            mPreviewBitmap = Bitmap.createBitmap(bitmap, 0,0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    mCaptureMatrix, true);
            if(mPreviewListener != null){
                // The listener receives the same object kept in mPreviewBitmap, which
                // generateAlgoImage later recycles.
                mPreviewListener.onCameraPreview(mPreviewBitmap);
            }
            if(mUseCropMat){
                // Runs on every frame while enabled; a Mat not yet taken by generateAlgoCropMat is
                // released and replaced by the newer one.
                Mat newCropMat = getCropMatFromBitmap(SFCameraView.this, mPreviewBitmap);
                synchronized (mAlgoCropMatLock){
                    if(mAlgoCropMat != null){
                        mAlgoCropMat.release();
                    }
                    mAlgoCropMat = newCropMat;
                }
            }
            // Draw errors are swallowed so they do not escape into the frame-delivery thread.
            try {
                drawPreviewToSurface(SFCameraView.this);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * For a 1280x720 view and a 640x480 preview, the preview matrix gets scales 2.0 and 1.5 and
     * the capture matrix 1.0, 1.0. It needs mCameraManager to be set, which holds after init.
     */
    static void updateCameraParams(SFCameraView view, SFCameraConfig cameraConfig) {
        SFCameraPreviewSize previewSize = cameraConfig.configSp.getPreviewSize();
        view.mPreviewWidth = previewSize.width;
        view.mPreviewHeight = previewSize.height;
        view.mPreviewMatrix = view.mCameraManager.getCameraMatrix(view.getSurfaceViewScaleX(), view.getSurfaceViewScaleY());
        view.mCaptureMatrix = view.mCameraManager.getCameraMatrix(1.0f, 1.0f);

        if(view.mPointCropView != null){
            view.mPointCropView.restoreFromSp();
        }

        if(view.mCropView != null){
            // 恢复保存的位置信息
            boolean restoreFromSp = view.mCropView.restoreFromSp();
            if(!restoreFromSp){
                SFCameraMethods.printLogI("sf camera view refresh crop view restore failed");
                // When no saved rect can be restored, the crop area is inset 20 px on each side: a
                // 400x300 crop view gets Rect(20, 20, 380, 280), bordered by the full view.
                Rect rect = new Rect(20, 20, view.mCropView.getWidth() - 20, view.mCropView.getHeight() - 20);
                view.mCropView.setSize(rect);
                view.mCropView.setBorder(new Rect(0, 0, view.mCropView.getWidth(), view.mCropView.getHeight()));
            }
            SFCameraMethods.fixRectBoundsWithBitmap(view.mCropRect, view.mPreviewWidth, view.mPreviewHeight);
            SFCameraMethods.printLogI("sf camera view update param mCropRect:" + view.mCropRect
                    + ", pw:" + view.mPreviewWidth + ", ph:" + view.mPreviewHeight);
        }
    }

    /**
     * Divides each corner by the view-to-preview scale: with scales 2.0 and 1.5, point (300, 150)
     * becomes (150, 100). Before any matrix exists the points stay in view coordinates.
     */
    static void scaleCropPointToPreview(SFCameraView view, SFCameraCropPoint cameraCropPoint) {
        if(view.mPreviewMatrix != null){
            PointF leftTopPt = cameraCropPoint.getLeftTopPoint();
            PointF leftBotPt = cameraCropPoint.getLeftBottomPoint();
            PointF rightTopPt = cameraCropPoint.getRightTopPoint();
            PointF rightBotPt = cameraCropPoint.getRightBottomPoint();

            // Uses the absolute scale, like scaleRectToPreview.
            leftTopPt.x = leftTopPt.x / view.mPreviewMatrix.getAbsScaleX();
            leftTopPt.y = leftTopPt.y / view.mPreviewMatrix.getAbsScaleY();

            leftBotPt.x = leftBotPt.x / view.mPreviewMatrix.getAbsScaleX();
            leftBotPt.y = leftBotPt.y / view.mPreviewMatrix.getAbsScaleY();

            rightTopPt.x = rightTopPt.x / view.mPreviewMatrix.getAbsScaleX();
            rightTopPt.y = rightTopPt.y / view.mPreviewMatrix.getAbsScaleY();

            rightBotPt.x = rightBotPt.x / view.mPreviewMatrix.getAbsScaleX();
            rightBotPt.y = rightBotPt.y / view.mPreviewMatrix.getAbsScaleY();
        }
    }

    static void scaleRectToPreview(SFCameraView view, Rect cropRect) {
        if(view.mPreviewMatrix != null){
            // The int cast truncates: with scale 2.0, left 301 gives 150.5 and is stored as 150.
            cropRect.left = (int) (cropRect.left / view.mPreviewMatrix.getAbsScaleX());
            cropRect.right = (int) (cropRect.right / view.mPreviewMatrix.getAbsScaleX());
            cropRect.top = (int) (cropRect.top / view.mPreviewMatrix.getAbsScaleY());
            cropRect.bottom = (int) (cropRect.bottom / view.mPreviewMatrix.getAbsScaleY());
        }
    }

    /**
     * Draws the bitmap chosen by the draw mode at the origin. lockCanvas returns null while no
     * surface is available, and the frame is then dropped; the finally block unlocks only a canvas
     * that was actually locked.
     */
    static void drawPreviewToSurface(SFCameraView view) {
        Canvas surfaceCanvas = null;
        if(view.mNeedDraw){
            Bitmap bitmap = view.mDrawMode == SFCameraDrawMode.DRAW_MODE_NORMAL ? view.mPreviewBitmap : view.mAlgoBitmap;
            // 绘制图像
            if (bitmap != null){
                try{
                    surfaceCanvas = view.mSurfaceHolder.lockCanvas();
                    if(surfaceCanvas == null){
                        return;
                    }
                    // Scaling the canvas by view size over preview size makes a preview-sized
                    // bitmap fill the view, e.g. 640 px wide at scale 2.0 covers 1280 px.
                    surfaceCanvas.scale(view.mPreviewMatrix.getAbsScaleX(), view.mPreviewMatrix.getAbsScaleY());
                    surfaceCanvas.drawBitmap(bitmap, 0,0, null);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(surfaceCanvas != null && view.mSurfaceHolder != null){
                        view.mSurfaceHolder.unlockCanvasAndPost(surfaceCanvas);
                    }
                }
            }
        }
    }

    /**
     * Converts the frame into the shared mCropMat and returns a new Mat owned by the caller. With
     * crop points, the quadrilateral is warped so its corners land on the bitmap corners,
     * stretching the region to the full frame size.
     */
    static Mat getCropMatFromBitmap(SFCameraView view, Bitmap bitmap){
        Mat oriMat;
        if(view.mCropPoint == null){
            // Post-increment logs on calls 0, 20, 40 and so on while no crop points are set.
            if(view.mNoCropPointCount++ % 20 == 0){
                LogUtils.print("get crop points mat, crop points is null, return ori mat");
            }
            // mCropMat is reused for every frame, so without crop points a copy of it is
            // returned, which the next frame does not overwrite.
            oriMat = view.mCropMat;
            Utils.bitmapToMat(bitmap, oriMat);
        }else{
            oriMat = view.mCropMat;
            Utils.bitmapToMat(bitmap, oriMat);
            // The clone supplies an output buffer of the frame's size and type, which
            // warpPerspective then overwrites.
            Mat retMat = oriMat.clone();
            // 四个裁剪点透视变换到整幅图像
            List<org.opencv.core.Point> src = new ArrayList<>();
            // Source and destination lists must pair in the same order: left-bottom to (0, h),
            // left-top to (0, 0), right-top to (w, 0), right-bottom to (w, h).
            src.add(new org.opencv.core.Point(view.mCropPoint.leftBottomPoint.x, view.mCropPoint.leftBottomPoint.y));
            src.add(new org.opencv.core.Point(view.mCropPoint.leftTopPoint.x, view.mCropPoint.leftTopPoint.y));
            src.add(new org.opencv.core.Point(view.mCropPoint.rightTopPoint.x, view.mCropPoint.rightTopPoint.y));
            src.add(new org.opencv.core.Point(view.mCropPoint.rightBottomPoint.x, view.mCropPoint.rightBottomPoint.y));

            List<org.opencv.core.Point> dest = new ArrayList<>();
            dest.add(new org.opencv.core.Point(0, bitmap.getHeight()));
            dest.add(new org.opencv.core.Point(0, 0));
            dest.add(new org.opencv.core.Point(bitmap.getWidth(), 0));
            dest.add(new org.opencv.core.Point(bitmap.getWidth(), bitmap.getHeight()));

            // getPerspectiveTransform takes the two four-point sets as float point Mats, which
            // these conversions produce.
            org.opencv.core.Mat startM = Converters.vector_Point2f_to_Mat(src);
            org.opencv.core.Mat endM = Converters.vector_Point2f_to_Mat(dest);

            org.opencv.core.Mat processMat = Imgproc.getPerspectiveTransform(startM, endM);
            Imgproc.warpPerspective(oriMat, retMat, processMat, retMat.size());
            // The temporary Mats hold native memory, so they are released here; only retMat leaves
            // the method.
            startM.release();
            endM.release();
            processMat.release();
            return retMat;
        }
        return oriMat.clone();
    }

    /**
     * Measured width over preview width, e.g. 1280 / 640 = 2.0; before the view is measured the
     * result is 0.
     */
    private float getSurfaceViewScaleX(){
        return (getMeasuredWidth() * 1.0f / mPreviewWidth);
    }

    private float getSurfaceViewScaleY(){
        return (getMeasuredHeight() * 1.0f / mPreviewHeight);
    }

    /**
     * Ties the camera to the surface lifecycle only when autoOpen or autoClose is set; otherwise
     * the caller opens and closes explicitly.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // surface创建完成
            SFCameraMethods.printLogI("sf camera view srf create:" + mAutoOpen);
            if(mAutoOpen){
                // openCamera still needs init to have run; otherwise the status listener receives
                // onOpenFailed.
                openCamera();
            }
        }

        /**
         * Size changes do not recompute the matrices; only updateCameraParams does.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            SFCameraMethods.printLogI("sf camera srf destroy");
            // Uses closeCamera rather than release, so the next surfaceCreated with autoOpen can
            // reopen without calling init again.
            if(mAutoClose){
                closeCamera();
            }
        }
    }
}
