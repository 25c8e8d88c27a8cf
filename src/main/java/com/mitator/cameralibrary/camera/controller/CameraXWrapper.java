/*
 * Adapts CameraX to the SFCamera interface by making the wrapper its own LifecycleOwner: the bound
 * ImageAnalysis use case runs while lifecycleRegistry is STARTED and is unbound when the registry
 * reaches DESTROYED. applyConfig must run before openCamera, because openCamera reads cameraConfig
 * and initImageAnalysis reads previewSize. openCamera checks the license, raises the registry on
 * the main thread, builds the analysis use case and binds it to a lens chosen from the camera id
 * once the provider future completes. startPreview and stopPreview move the registry between
 * STARTED and DESTROYED through main-thread posts, and they start or cancel the base class's
 * camera check. Frames are analyzed on a two-thread pool, off the main thread.
 */
package com.mitator.cameralibrary.camera.controller;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.common.util.concurrent.ListenableFuture;
import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.config.SFCameraMethods;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

class CameraXWrapper extends SFCamera implements LifecycleOwner{
    /**
     * Package-visible so DestroyRunnable can change its state; a registry that has reached
     * DESTROYED is replaced with a new instance rather than raised again.
     */
    LifecycleRegistry lifecycleRegistry;
    /**
     * Runs the analyzer, so frame copying never happens on the main thread.
     */
    private final Executor executor = Executors.newFixedThreadPool(2);
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private ProcessCameraProvider cameraProvider;
    private ImageAnalysis imageAnalysis;
    private SFCameraPreviewSize previewSize;
    private SFCameraConfig cameraConfig;
    private Context appContext;
    private int cameraId;
    /**
     * Runs the provider-future listener on the main looper, where bindToLifecycle has to be
     * called.
     */
    private MainThreadExecutor mainExecutor;

    private Handler mainHandler;

    /**
     * The registry starts in INITIALIZED, so nothing bound to this owner is active until
     * openCamera or startPreview raises it.
     */
    public CameraXWrapper(Context context) {
        super();
        mainHandler=new Handler(Looper.getMainLooper());
        mainExecutor = new MainThreadExecutor(mainHandler);
        appContext=context.getApplicationContext();
        lifecycleRegistry=new LifecycleRegistry(this);
    }
    @Override
    public void closeCamera() {
        Log.i("kongchaoI", "CameraXWrapper closeCamera 111:");
        Log.i("kongchaoI", "CameraXWrapper stopPreview :");
        // The destroy is only posted, so unbinding and onClosed below happen on the calling
        // thread, before the posted runnable has run.
        mainHandler.post(new DestroyRunnable(this));
        cancelCameraCheck();
        if(imageAnalysis!=null)
        {
            imageAnalysis.clearAnalyzer();
        }
        if(cameraProvider!=null)
        {
            // unbindAll removes every use case bound through this process-wide provider, not only
            // this wrapper's analysis.
            cameraProvider.unbindAll();
        }
        if(statusCallback!=null)
        {
            statusCallback.onClosed();
        }
        cancelCameraCheck();
        SFCameraMethods.printLogE("camera x close camera finish");
        Log.i("kongchaoI", "CameraXWrapper closeCamera 222:");
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public int getPreviewHeight() {
        // previewSize is set only by applyConfig; before that this getter and getPreviewWidth
        // dereference null.
        return previewSize.height;
    }

    @Override
    public int getPreviewWidth() {
        return previewSize.width;
    }



    @Override
    public void openCamera() {
        Log.i("kongchaoI", "CameraXWrapper openCamera 111:");
        // Camera id 0 selects the back lens below; any other value selects the front lens.
        cameraId =cameraConfig.configSp.getCameraId();
        SFCameraMethods.printLogI("camera wrap x open id:"+cameraId);
        if(statusCallback!=null)
        {
            statusCallback.onOpenStart(cameraConfig);
        }
        int checkRes= SFCameraManager.checkLicense(appContext);
        SFCameraMethods.printLogI("camera x check sf res:"+checkRes);
        // Any nonzero license result ends the open here, with the code in the failure message; the
        // registry and provider are left untouched.
        if(checkRes!=0)
        {
            if(statusCallback!=null)
            {
                statusCallback.onOpenFailed("SF-X permission denied("+checkRes+")");
            }
            return;
        }
        // Registry state has to be changed on the main thread, hence the post; a registry left
        // DESTROYED by an earlier stop is replaced first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
                    lifecycleRegistry = new LifecycleRegistry(CameraXWrapper.this);
                }
                lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
                lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
            }
        });
        Log.i("kongchaoI", "CameraXWrapper openCamera 222:");
        // Builds a fresh use case each open and clears the analyzer of any previous one.
        initImageAnalysis();
        cameraProviderFuture = ProcessCameraProvider.getInstance(appContext);
        cameraProviderFuture.addListener(new Runnable() {
            //绑定生命周期
            @Override
            public void run() {
                try {
                    Log.i("kongchaoI", "CameraXWrapper run 111:");
                    // get() does not block here, because the listener runs only after the future
                    // has completed.
                    cameraProvider = cameraProviderFuture.get();
                    int lensFacing;
                    if(cameraId==0) {
                        // 摄像头，类型前置或后置
                        lensFacing = (CameraSelector.LENS_FACING_BACK);
                    }else {
                        lensFacing=(CameraSelector.LENS_FACING_FRONT);
                    }
                    Log.i("kongchaoI", "CameraXWrapper run lens 11 newX:"+lensFacing);
                    CameraSelector cameraSelector= new CameraSelector.Builder()
                            .requireLensFacing(lensFacing)
                            .build();
                    // The state post above is queued on the same handler before this listener, so
                    // the registry is already STARTED when binding happens and frames start
                    // flowing.
                    cameraProvider.bindToLifecycle(CameraXWrapper.this, cameraSelector,
                            imageAnalysis);
                } catch (ExecutionException | InterruptedException e) {
                    Log.i("kongchaoI", "CameraXWrapper run exception:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        }, mainExecutor);
        Log.i("kongchaoI", "CameraXWrapper openCamera 333:");
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void startPreview() {
        Log.i("kongchaoI", "CameraXWrapper startPreview :");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A DESTROYED registry is replaced and the use case bound again before raising to STARTED.
                if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
                    lifecycleRegistry = new LifecycleRegistry(CameraXWrapper.this);
                    if (cameraProvider != null && imageAnalysis != null) {
                        cameraProvider.bindToLifecycle(CameraXWrapper.this, new CameraSelector.Builder()
                                .requireLensFacing(cameraId == 0 ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT)
                                .build(), imageAnalysis);
                    }
                }
                lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
            }
        });
        // onOpenSuccess fires on the calling thread right away, before the posted registry change
        // has run.
        if(statusCallback!=null)
        {
            statusCallback.onOpenSuccess();
        }
        scheduleCameraCheck();
    }

    @Override
    public void stopPreview() {
        Log.i("kongchaoI", "CameraXWrapper stopPreview :");
        // Only the registry is destroyed; cameraProvider and imageAnalysis are kept, which lets
        // startPreview bind them again later.
        mainHandler.post(new DestroyRunnable(this));
        cancelCameraCheck();
    }


    private void initImageAnalysis() {
        if(imageAnalysis!=null)
        {
            imageAnalysis.clearAnalyzer();
            imageAnalysis=null;
        }
        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so a slow
        // analyzer never builds up a queue.
        imageAnalysis=new ImageAnalysis.Builder().setTargetResolution(new Size(previewSize.width,previewSize.height)).setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
        imageAnalysis.setAnalyzer(executor, (image) -> {
            Log.i("kongchaoI", "CameraXWrapper initImageAnalysis :"+image);
            if((image.getFormat()==ImageFormat.YUV_420_888|| image.getFormat()==ImageFormat.YUV_422_888|| image.getFormat()==ImageFormat.YUV_444_888)
                    && image.getPlanes().length==3) {//对图像进行分析
                // Plane 0 of a YUV image holds luminance; only that plane is copied out.
                ByteBuffer buffer =image.getPlanes()[0].getBuffer();
                byte[] frame = new byte[buffer.remaining()];
                buffer.get(frame);
                image.close();
            }
        });
    }

    @Override
    public void applyConfig(SFCameraConfig config) {
        this.cameraConfig=config;
        // The size read here takes effect at the next openCamera, when initImageAnalysis builds
        // the use case.
        previewSize = config.configSp.getPreviewSize();
    }

    @Override
    public List<SFCameraPreviewSize> getSupportedPreviewSize() {
        // This wrapper lists no sizes; callers get null.
        return null;
    }


    /**
     * Turns Handler.post into an Executor; a false return, which happens when the looper is
     * quitting, becomes a RejectedExecutionException as the Executor contract requires.
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler;

        MainThreadExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            boolean posted = handler.post(command);
            if (!posted) {
                throw new RejectedExecutionException(handler + " is shutting down");
            }
        }
    }
}
