/*
 * Starts and stops the beeper through one of two paths, chosen again on every call by hasBeeper:
 * native JNI functions when the device configuration reports a beeper, otherwise the BeepApi
 * singleton. startExtBeep uses neither path and sends a Parcel request straight to the remote
 * service's binder. It returns the first int of the reply, or ERROR_REMOTE_CALL when the call
 * fails.
 */
package com.landicorp.android.eptapi.device;

import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.landicorp.android.eptapi.device.beeper.BeepApi;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.SystemPropertiesManager;
import com.landicorp.android.eptapi.utils.CustomConfigsUtil;
import com.landicorp.android.eptapi.utils.StringUtil;

public class Beeper {
    private static final int ANDROID_VERSION_10 = 29;
    private static final String EPAY_BEEP_EXIST = "ro.epay.beep.exist";
    private static final int ERROR_NONE = 0;
    public static final int ERROR_REMOTE_CALL = 65535;
    private static final String EXIST = "1";
    public static final int FREQUENCY_1000 = 1000;
    public static final int FREQUENCY_1500 = 1500;
    public static final int FREQUENCY_2000 = 2000;
    public static final int FREQUENCY_300 = 300;
    public static final int FREQUENCY_4000 = 4000;
    public static final int FREQUENCY_6000 = 6000;
    public static final int FREQUENCY_750 = 750;
    private static final int TONE_TYPE = 1;
    private static final int TXN_STATIC_REQUEST = 65536;
    private static final BeepApi beepApi;

    private Beeper() {
    }

    static {
        // The native beep, enableBeep and setBeepTone methods need this library loaded before any
        // static method of the class can call them.
        System.loadLibrary("eptand_jni");
        beepApi = BeepApi.getInstance();
    }

    public static void startBeep(int duration) {
        if (hasBeeper()) {
            // Tone type 1, the value of TONE_TYPE, at frequency 4000, the value of FREQUENCY_4000,
            // is set before each native beep.
            setBeepTone(1, 4000);
            beep(duration);
        } else {
            beepApi.beep(duration);
        }
    }

    public static void stopBeep() {
        if (hasBeeper()) {
            // On the native path, stopping is done by beeping with a duration of 0.
            beep(0);
        } else {
            beepApi.stop();
        }
    }

    public static int startBeep(int tone, int duration) {
        if (hasBeeper()) {
            // The result of setBeepTone is returned, but the beep runs whatever it is; the BeepApi
            // path always reports 0.
            int err = setBeepTone(1, tone);
            beep(duration);
            return err;
        }
        beepApi.beep(tone, duration);
        return 0;
    }

    public static int startExtBeep(String extFunction, int enable) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInt(16711685);
        try {
            // A null or empty function name falls back to ExtFunction_EXTNPP.
            if (TextUtils.isEmpty(extFunction)) {
                extFunction = "ExtFunction_EXTNPP";
            }
            data.writeByteArray(StringUtil.getGBK(extFunction));
            data.writeInt(enable);
            // Transaction code 65536 is the value of TXN_STATIC_REQUEST; the first int of the
            // reply becomes the return value.
            MasterController.getInstance().getRemoteService().transact(65536, data, reply, 0);
            return reply.readInt();
        } catch (RemoteException e) {
            e.printStackTrace();
            // Both failure kinds print the stack trace and map to 65535, ERROR_REMOTE_CALL; the
            // finally block still recycles both parcels.
            return 65535;
        } catch (RequestException e2) {
            e2.printStackTrace();
            return 65535;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    private static boolean hasBeeper() {
        String beepType;
        // API level 29 is Android 10 (ANDROID_VERSION_10). From there the flag is read from the
        // BEEP_TYPE system config; on older versions it comes from ro.epay.beep.exist, defaulting
        // to "0". Only the exact string "1" counts as present.
        if (Build.VERSION.SDK_INT >= 29) {
            beepType = new CustomConfigsUtil().getSyscfgBase("BEEP_TYPE");
        } else {
            beepType = SystemPropertiesManager.getProperty(EPAY_BEEP_EXIST, "0");
        }
        return "1".equals(beepType);
    }

    private static native void beep(int i);

    private static native int enableBeep(int i);

    private static native int setBeepTone(int i, int i2);
}
