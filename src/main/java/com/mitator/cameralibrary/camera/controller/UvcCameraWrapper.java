/*
 * Drives a USB Video Class camera through USBMonitor and turns each YUV frame it delivers into an
 * ARGB bitmap with RenderScript for the preview callback. Control runs mostly through the USB
 * listener: openCamera picks the first matching device and requests permission; when a new
 * connection arrives, onConnect opens the camera after a license check and starts the preview at a
 * chosen size. frameCallback receives frames, cancels the base class's camera check while it works
 * and schedules it again afterwards. applyConfig must run before frames arrive, since it creates
 * the RenderScript context and the YUV script that onFrame uses. release destroys the monitor,
 * camera, surface, bitmap and RenderScript objects and drops both listeners.
 */
package com.mitator.cameralibrary.camera.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.view.Surface;

import com.ke51.pos.R;
import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;
import com.mitator.cameralibrary.config.SFCameraMethods;
import com.mitator.camerauvc.usb.DeviceFilter;
import com.mitator.camerauvc.usb.IFrameCallback;
import com.mitator.camerauvc.usb.Size;
import com.mitator.camerauvc.usb.USBMonitor;
import com.mitator.camerauvc.usb.UVCCamera;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class UvcCameraWrapper extends SFCamera {

    private USBMonitor usbMonitor;
    private UVCCamera uvcCamera;
    /**
     * An offscreen surface that is not tied to any view; it is handed to setPreviewDisplay, and
     * frames reach the app through frameCallback.
     */
    private Surface surface;
    private UsbDevice usbDevice;
    private List<DeviceFilter> deviceFilters;

    private SFCameraPreviewSize previewSize;
    private SFCameraConfig cameraConfig;

    /**
     * Created in applyConfig; onFrame relies on both of these being set.
     */
    private RenderScript renderScript;
    private ScriptIntrinsicYuvToRGB yuvToRgbScript;

    private Allocation inputAllocation;
    private Allocation outputAllocation;
    /**
     * A null builder marks its allocation as stale, so onFrame rebuilds it before the next
     * conversion.
     */
    private Type.Builder inputTypeBuilder;
    private Type.Builder outputTypeBuilder;
    private Bitmap previewBitmap;
    private USBMonitor.UsbControlBlock controlBlock;
    private Context context;



    private USBMonitor.OnDeviceConnectListener deviceConnectListener =new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            SFCameraMethods.printLogI("uvc camera onAttach device:" + device);
            // Non-UVC devices are ignored; a UVC device is remembered and asked for permission,
            // which leads to onConnect once permission is granted.
            if (device==null) return;
            final boolean isUvcDevice = USBMonitor.isUVCDevice(device);
            if(!isUvcDevice)
            {
                SFCameraMethods.printLogI("uvc camera attach no uvc:" + device.getDeviceName());
                return;
            }
            usbDevice=device;
            if(usbMonitor!=null) {
                usbMonitor.requestPermission(device);
            }
        }

        @Override
        public void onConnect(UsbDevice device,
                              USBMonitor.UsbControlBlock controlBlock,
                              boolean createNew) {
            SFCameraMethods.printLogI("uvc camera onConnect device:" + device);
            // Only new connections open the camera; a repeated connect for a device already open
            // is ignored.
            if(!createNew|| device==null)
            {
                return;
            }
            final boolean isUvcDevice = USBMonitor.isUVCDevice(device);
            if(!isUvcDevice)
            {
                SFCameraMethods.printLogI("uvc camera connect no uvc:" + device.getDeviceName());
                return;
            }
            usbDevice=device;
            UvcCameraWrapper.this.controlBlock=controlBlock;
            // Opening can fail or be refused by the license check, leaving uvcCamera null, so the
            // preview starts only when the camera actually exists.
            if (uvcCamera == null) {
                openUvcCamera(UvcCameraWrapper.this);
            }
            if(uvcCamera!=null) {
                startUvcPreview(UvcCameraWrapper.this);
            }else {
                SFCameraMethods.printLogI("uvc camera connect uvc is null");
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            SFCameraMethods.printLogI("uvc camera onDisconnect :");
            // A disconnect only stops the preview and keeps the camera object; a detach closes it
            // completely.
            stopPreview();
        }

        @Override
        public void onDettach(UsbDevice device) {
            SFCameraMethods.printLogI("uvc camera onDettach :");
            closeCamera();
        }

        @Override
        public void onCancel(UsbDevice device) {
        }
    };

    /**
     * Any camera already open is closed first, which also fires onClosed. On a nonzero license
     * result or an open failure, uvcCamera ends up null and onOpenFailed reports why.
     */
    static void openUvcCamera(UvcCameraWrapper weakWrapperRef){
        if(weakWrapperRef.uvcCamera!=null)
            weakWrapperRef.closeCamera();
        if(weakWrapperRef.statusCallback!=null)
        {
            weakWrapperRef.statusCallback.onOpenStart(weakWrapperRef.cameraConfig);
        }
        int checkRes=SFCameraManager.checkLicense(weakWrapperRef.context);
        SFCameraMethods.printLogI("camera uvc check sf res:"+checkRes);
        if(checkRes!=0)
        {
            if(weakWrapperRef.statusCallback!=null)
            {
                weakWrapperRef.statusCallback.onOpenFailed("SF-UVC permission denied("+checkRes+")");
            }
        }else {
            weakWrapperRef.uvcCamera=new UVCCamera();
            try {
                weakWrapperRef.uvcCamera.open(weakWrapperRef.controlBlock);
            } catch (final Exception e) {
                // The half-opened camera is destroyed and cleared so onConnect does not try to
                // start a preview on it.
                weakWrapperRef.uvcCamera.destroy();
                weakWrapperRef.uvcCamera=null;
                if(weakWrapperRef.statusCallback!=null)
                {
                    weakWrapperRef.statusCallback.onOpenFailed(e.getMessage());
                }
            }
        }
    }

    static void startUvcPreview(UvcCameraWrapper weakWrapperRef){
        final List<Size> supportedSizeList = weakWrapperRef.uvcCamera.getSupportedSizeList();
        SFCameraPreviewSize defaultSize=new SFCameraPreviewSize(640,480);
        // prefer 640 wide, then 800 wide, then the first size within 800x800
        Size finalSize=null;
        // Example: for sizes [1280x720, 800x600, 320x240] no width is 640, so the second pass
        // picks 800x600. For [1920x1080, 1280x720] all three passes fail and the 640x480 default
        // is used.
        for (Size item:supportedSizeList)
        {
            if(item.width==640){
                finalSize=item;
                break;
            }
        }
        if(finalSize==null){
            for (Size item:supportedSizeList)
            {
                if(item.width==800){
                    finalSize=item;
                    break;
                }
            }
        }
        if(finalSize==null){
            for (Size item:supportedSizeList)
            {
                if(item.width<=800&&item.height<=800){
                    finalSize=item;
                    break;
                }
            }
        }
        if(finalSize==null)
            weakWrapperRef.previewSize =defaultSize;
        else
            weakWrapperRef.previewSize =new SFCameraPreviewSize(finalSize.width,finalSize.height);

        SFCameraMethods.printLogI("uvc camera doStartPreview width:" + weakWrapperRef.previewSize.width+", height:"+ weakWrapperRef.previewSize.height+", support:"+supportedSizeList);

        // The callback learns the size before the bitmap is created or the preview starts.
        if(weakWrapperRef.previewCallback!=null)
            weakWrapperRef.previewCallback.onPreviewStart(weakWrapperRef.previewSize.width,weakWrapperRef.previewSize.height);

        try {
            // onFrame sizes its output allocation to this bitmap, so the conversion always matches
            // the chosen preview size.
            weakWrapperRef.previewBitmap= Bitmap.createBitmap(
                    weakWrapperRef.previewSize.width,
                    weakWrapperRef.previewSize.height,
                    Bitmap.Config.ARGB_8888);
            weakWrapperRef.uvcCamera.setPreviewSize(weakWrapperRef.previewSize.width, weakWrapperRef.previewSize.height, 1);
            weakWrapperRef.uvcCamera.setPreviewDisplay(weakWrapperRef.surface);
            weakWrapperRef.uvcCamera.setFrameCallback(weakWrapperRef.frameCallback, 5);
            weakWrapperRef.uvcCamera.startPreview();
            if(weakWrapperRef.statusCallback!=null)
            {
                weakWrapperRef.statusCallback.onOpenSuccess();
            }
            weakWrapperRef.scheduleCameraCheck();
        } catch (final Throwable e) {
            if(weakWrapperRef.statusCallback!=null)
            {
                weakWrapperRef.statusCallback.onOpenFailed(e.getMessage());
            }
        }
    }

    public UvcCameraWrapper(Context context) {
        super();
        this.context=context;
        surface=new Surface(new SurfaceTexture(0));
        usbMonitor=new USBMonitor(this.context,deviceConnectListener);
        usbMonitor.register();
        deviceFilters = DeviceFilter.getDeviceFilters(context, R.xml.device_filter);
    }

    @Override
    public void closeCamera() {
        // This uses the same monitor as the synchronized stopPreview, so the two never stop the
        // preview at the same time; close and destroy then run outside the lock.
        synchronized (this){
            cancelCameraCheck();
            if (uvcCamera !=null){
                uvcCamera.stopPreview();
            }
        }
        if(uvcCamera !=null)
        {
            uvcCamera.close();
            uvcCamera.destroy();
            uvcCamera =null;
        }
        cancelCameraCheck();
        // onClosed fires even when no camera was open.
        if(statusCallback!=null)
        {
            statusCallback.onClosed();
        }
        SFCameraMethods.printLogE("camera uvc close camera finish");
    }

    @Override
    public int getPreviewHeight() {
        // Returns 0 until startUvcPreview has chosen a size.
        return previewSize ==null?0: previewSize.height;
    }

    @Override
    public int getPreviewWidth() {
        return previewSize ==null?0: previewSize.width;
    }

    @Override
    public List<SFCameraPreviewSize> getSupportedPreviewSize() {
        // Returns null, not an empty list, while no camera is open.
        if(uvcCamera ==null) return null;
        List<SFCameraPreviewSize> result=new ArrayList<>();
        for (Size item: uvcCamera.getSupportedSizeList())
        {
            result.add(new SFCameraPreviewSize(item.width,item.height));
        }
        return result;
    }

    @Override
    public void openCamera() {
        // Only the first device filter is used, and at least one must exist. Requesting permission
        // leads to onConnect, which does the actual open.
        List<UsbDevice> deviceList = usbMonitor.getDeviceList(deviceFilters.get(0));
        if(deviceList.size()>0){
            usbDevice = deviceList.get(0);
            usbMonitor.requestPermission(usbDevice);
            SFCameraMethods.printLogI("camera wrap uvc open mUsbDevice:" + usbDevice+", deviceList:"+deviceList);
        }else {
            SFCameraMethods.printLogI("camera wrap uvc open device list is empty");
            if(statusCallback!=null)
            {
                statusCallback.onOpenFailed("未找到USB摄像头");
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }
        if (uvcCamera != null) {
            uvcCamera.destroy();
            uvcCamera = null;
        }
        if(surface!=null)
        {
            surface.release();
            surface=null;
        }
        if(previewBitmap!=null)
        {
            previewBitmap.recycle();
            previewBitmap=null;
        }
        if(yuvToRgbScript!=null)
        {
            yuvToRgbScript.destroy();
            yuvToRgbScript=null;
        }
        if(renderScript!=null)
        {
            renderScript.destroy();
            renderScript=null;
        }
        if(inputAllocation!=null)
        {
            inputAllocation.destroy();
            inputAllocation=null;
        }
        if(outputAllocation!=null)
        {
            outputAllocation.destroy();
            outputAllocation=null;
        }
        inputTypeBuilder=null;
        outputTypeBuilder=null;
        // Both listeners are dropped, so no later USB or frame events reach this instance.
        frameCallback=null;
        deviceConnectListener=null;
    }

    @Override
    public void startPreview() {
        // Only the permission is checked here; when it is already granted nothing else happens,
        // because the preview is started from onConnect. When it is missing, permission is
        // requested and failure is reported right away.
        boolean hasPermission =true;
        if (!usbMonitor.hasPermission(usbDevice))
        {
            usbMonitor.requestPermission(usbDevice);
            hasPermission=false;
        }
        if(!hasPermission&&statusCallback!=null)
        {
            statusCallback.onOpenFailed("未获取USB权限");
        }
    }

    @Override
    public synchronized void stopPreview() {
        cancelCameraCheck();
        if(uvcCamera !=null)
        {
            uvcCamera.stopPreview();
        }
    }

    private IFrameCallback frameCallback=new IFrameCallback() {

        // Sized from the frame's capacity and reused across frames.
        private byte[] frameBuffer;
        @Override
        public void onFrame(ByteBuffer frameByteBuffer){
            // These returns come before the try, so for such a frame the camera check is neither
            // cancelled nor scheduled again.
            if(previewCallback==null) return;
            if(uvcCamera ==null) return;
            try {
                cancelCameraCheck();
                calSkipCount();
                // Frames rejected by the base class's timing check are skipped, but the finally
                // block still updates the time record and schedules the check again.
                if(needRefreshImageByTimeArray()){
                    if(frameBuffer==null||frameBuffer.length!=frameByteBuffer.capacity())
                    {
                        // Sized from the frame's capacity and reused until that capacity changes.
                        frameBuffer=new byte[frameByteBuffer.capacity()];
                        inputTypeBuilder=null;
                    }
                    // Allocations are sized from the buffer and the bitmap and rebuilt when
                    // either size changes.
                    if(inputTypeBuilder==null) {
                        // The input is a one-dimensional array of unsigned bytes as long as the
                        // raw frame.
                        inputTypeBuilder = new Type.Builder(renderScript, Element.U8(renderScript)).setX(frameBuffer.length);
                        inputAllocation = Allocation.createTyped(renderScript, inputTypeBuilder.create(), Allocation.USAGE_SCRIPT);
                    }
                    // The null check short-circuits, so outputAllocation is read only after it has
                    // been created.
                    if(outputTypeBuilder==null
                            ||outputAllocation.getType().getX()!=previewBitmap.getWidth()
                            ||outputAllocation.getType().getY()!=previewBitmap.getHeight()) {
                        outputTypeBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                                .setX(previewBitmap.getWidth())
                                .setY(previewBitmap.getHeight());
                        outputAllocation = Allocation.createTyped(renderScript, outputTypeBuilder.create(), Allocation.USAGE_SCRIPT);
                    }
                    // Inside the anonymous class, this is the IFrameCallback, so this lock is
                    // separate from the wrapper monitor used by stopPreview and closeCamera.
                    synchronized (this){
                        // Reads frameBuffer.length bytes from the buffer's current position and
                        // advances that position.
                        frameByteBuffer.get(frameBuffer,0,frameBuffer.length);
                        inputAllocation.copyFrom(frameBuffer);
                        yuvToRgbScript.setInput(inputAllocation);
                        yuvToRgbScript.forEach(outputAllocation);
                        // The same previewBitmap instance is passed to every callback and
                        // overwritten by the next frame.
                        outputAllocation.copyTo(previewBitmap);
                        if(previewCallback!=null)
                        {
                            previewCallback.onPreviewFrame(previewBitmap);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Runs after skipped frames and exceptions as well, so the camera check is always
                // scheduled again once a frame has been handled.
                calTimeArray();
                scheduleCameraCheck();
            }
        }
    };

    @Override
    public void applyConfig(SFCameraConfig config) {
        this.cameraConfig=config;
        // Resetting both builders makes onFrame create its allocations again against this new
        // RenderScript context.
        renderScript=RenderScript.create(context);
        yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        inputTypeBuilder=null;
        outputTypeBuilder=null;
    }

}
