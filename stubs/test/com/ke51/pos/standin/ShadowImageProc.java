package com.ke51.pos.standin;

import android.content.Context;
import android.os.Build;

import com.mitator.check.jni.ImageProc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;

/**
 * Stand-in for the native licence library (libimageproc) behind ImageProc. It holds no licence:
 * check() answers "not activated" (-1007) while no licence file exists and "invalid" (-1001) for
 * any file it finds, since it has no key to verify one; licence and store numbers are empty.
 */
@Implements(ImageProc.class)
public class ShadowImageProc {
    private static boolean deActivated;
    private static String appAuth;

    /**
     * Robolectric runs this empty body instead of ImageProc's static initializer.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static String path(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    @Implementation
    protected static int check(Context context) {
        // This never gives a valid licence: whether the outer file exists picks -1001 or -1007,
        // and its content is never read.
        return new File(getLicenseInfoFilePathOuter(context)).exists() ? -1001 : -1007;
    }

    @Implementation
    protected static boolean isChecked() {
        return false;
    }

    @Implementation
    protected static int getExpirationDay(Context context) {
        return 0;
    }

    @Implementation
    protected static String getLicenseInfo(Context context, String firstArg, String secondArg) {
        return "";
    }

    @Implementation
    protected static String getNativeSerial(Context context) {
        return Build.SERIAL;
    }

    @Implementation
    protected static String getLicenseNo(Context context) {
        return "";
    }

    @Implementation
    protected static String getStoreNo(Context context) {
        return "";
    }

    @Implementation
    protected static void moveV2LicenseFile(Context context) {
    }

    @Implementation
    protected static String getTag(Context context) {
        return getDeviceTag(context);
    }

    @Implementation
    protected static int setDeActivated(Context context, boolean value) {
        deActivated = value;
        return 0;
    }

    @Implementation
    protected static boolean isDeActivated(Context context) {
        return deActivated;
    }

    @Implementation
    protected static String getLicenseInfoFilePathInner(Context context) {
        return path(context, "sf_license_inner.dat");
    }

    @Implementation
    protected static String getLicenseInfoFilePathOuter(Context context) {
        return path(context, "sf_license_outer.dat");
    }

    @Implementation
    protected static String getDeviceTag(Context context) {
        return "SF-" + Build.SERIAL;
    }

    @Implementation
    protected static void setAppAuth(String value) {
        appAuth = value;
    }

    /**
     * Robolectric calls this between tests, so a flag set by setDeActivated does not carry over.
     */
    @Resetter
    public static void reset() {
        deActivated = false;
        appAuth = null;
    }
}
