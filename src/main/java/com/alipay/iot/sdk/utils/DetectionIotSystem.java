package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.iot.sdk.APIManager;

/**
 * Checks, before the SDK starts, that the device carries the IoT service and master apps. A
 * missing app blocks the start until it is installed.
 */
public class DetectionIotSystem {
    public static final String IOT_SERVICE_PACKAGE = "com.alipay.iot.service";
    public static final String IOT_MASTER_PACKAGE = "com.alipay.iot.master";

    private static final DetectionIotSystem sInstance = new DetectionIotSystem();
    /**
     * Holds -1 until set; any value but 0 leaves detection on.
     */
    private int mSDKEnvCheckStatus = -1;

    public static DetectionIotSystem getInstance() {
        return sInstance;
    }

    /** 0 turns the detection off: every later check passes. */
    public void setSDKEnvCheckStatus(int status) {
        mSDKEnvCheckStatus = status;
    }

    public int startDetection(Context context, APIManager.DetectionLevel level) {
        if (mSDKEnvCheckStatus == 0) {
            return ErrorCode.DetectionErrorCode.OK.value();
        }
        // The checks run as service, then master, then profile. The first failure is returned and
        // later checks are skipped. Example: with no service installed the result is 1, whatever
        // the master's state.
        int rc = ifInstallIotService(context);
        if (rc == 0) {
            rc = ifInstallIotMaster(context);
        }
        // Only a MIDDLE level also asks for the service's profile.
        if (rc == 0 && level == APIManager.DetectionLevel.MIDDLE && !ifProfileInfoCorrect(context)) {
            rc = ErrorCode.DetectionErrorCode.PROFILE_INFO_INCORRECT.value();
        }
        return rc;
    }

    /**
     * Only a missing service or master blocks; a profile error (3) does not.
     */
    public boolean ifNeedBlockInit(int result) {
        return result == ErrorCode.DetectionErrorCode.IOT_SERVICE_NOT_INSTALLED.value()
                || result == ErrorCode.DetectionErrorCode.IOT_MASTER_NOT_INSTALLED.value();
    }

    /** No detection result asks for the accessibility authorisation here. */
    public boolean ifNeedAuthorityConfirm(int result) {
        return false;
    }

    /**
     * The inverse of ifNeedBlockInit, so init goes ahead on OK and on a profile error.
     */
    public boolean runSDKInit(int result) {
        return !ifNeedBlockInit(result);
    }

    public int ifInstallIotService(Context context) {
        return installed(context, IOT_SERVICE_PACKAGE) != null ? 0 : ErrorCode.DetectionErrorCode.IOT_SERVICE_NOT_INSTALLED.value();
    }

    public int ifInstallIotMaster(Context context) {
        return installed(context, IOT_MASTER_PACKAGE) != null ? 0 : ErrorCode.DetectionErrorCode.IOT_MASTER_NOT_INSTALLED.value();
    }

    /** The service's profile is its version: present when the service names one. */
    public boolean ifProfileInfoCorrect(Context context) {
        PackageInfo info = installed(context, IOT_SERVICE_PACKAGE);
        return info != null && !TextUtils.isEmpty(info.versionName);
    }

    /**
     * Example: code 3 gives package=<app package>^code=3^message=<message>.
     */
    public String buildMessage(Context context, String code, String message) {
        return "package=" + context.getPackageName() + "^code=" + code + "^message=" + message;
    }

    /** The app must be signed like the IoT service to act on its connection. */
    public static boolean hasValidQingtingSinagure(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Any result but SIGNATURE_MATCH returns false, including the one for a missing service
        // package.
        return pm.checkSignatures(context.getPackageName(), IOT_SERVICE_PACKAGE) == PackageManager.SIGNATURE_MATCH;
    }

    private static PackageInfo installed(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
