// Stand-in for the UVC (USB video class) camera library, a device library: a UVC camera; it has no frames to give, so it
// opens, keeps its settings and sends no frame.

package com.mitator.camerauvc.usb;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class UVCCamera {
    private USBMonitor.UsbControlBlock mControlBlock;
    private int mWidth;
    private int mHeight;
    private Surface mSurface;
    private IFrameCallback mFrameCallback;
    private boolean mPreviewing;

    public void open(USBMonitor.UsbControlBlock controlBlock) {
        mControlBlock = controlBlock;
    }

    public List<Size> getSupportedSizeList() {
        List<Size> sizes = new ArrayList<>();
        sizes.add(new Size(640, 480));
        return sizes;
    }

    public void setPreviewSize(int width, int height, int mode) {
        if (mControlBlock == null) {
            throw new IllegalStateException("camera not open");
        }
        mWidth = width;
        mHeight = height;
    }

    public void setPreviewDisplay(Surface surface) {
        mSurface = surface;
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        mFrameCallback = callback;
    }

    public void startPreview() {
        mPreviewing = mControlBlock != null;
    }

    public void stopPreview() {
        mPreviewing = false;
    }

    public void close() {
        mPreviewing = false;
        mControlBlock = null;
    }

    public void destroy() {
        close();
        mFrameCallback = null;
        mSurface = null;
    }
}
