/*
 * Exposes the native imageproc library's license, serial and activation functions as static JNI
 * calls. The static initializer loads the library when the class is first initialized, so callers
 * use the methods directly without creating an instance.
 */
package com.mitator.check.jni;

import android.content.Context;

public class ImageProc {
    public ImageProc() {
    }

    static {
        // If the library is missing or fails to load, loadLibrary throws UnsatisfiedLinkError,
        // class initialization fails, and none of the native methods here can be called.
        System.loadLibrary("imageproc");
    }

    public static native int check(Context context);

    public static native boolean isChecked();

    public static native int getExpirationDay(Context context);

    public static native String getLicenseInfo(Context context, String firstArg, String secondArg);

    public static native String getNativeSerial(Context context);

    public static native String getLicenseNo(Context context);

    public static native String getStoreNo(Context context);

    public static native void moveV2LicenseFile(Context context);

    public static native String getTag(Context context);

    public static native int setDeActivated(Context context, boolean deActivated);

    public static native boolean isDeActivated(Context context);

    public static native String getLicenseInfoFilePathInner(Context context);

    public static native String getLicenseInfoFilePathOuter(Context context);

    public static native String getDeviceTag(Context context);

    public static native void setAppAuth(String appAuth);
}
