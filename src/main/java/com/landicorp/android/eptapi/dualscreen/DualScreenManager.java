package com.landicorp.android.eptapi.dualscreen;

import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/**
 * Calls of the dual-screen manager service; each returns the service's code, 65281 when the
 * service is not available and 65280 when the call fails.
 */
public interface DualScreenManager {
    /**
     * 65280 and 65281 are 0xFF00 and 0xFF01; check for them before treating a getter's return as a
     * value.
     */
    int startOnSubScreen(String packageName, String className, byte[] data);
    int startActivityOnSubScreen(Intent contentInfo);
    int setSubScreenApp(String packageName);
    int getSubScreenApps(List<String> packageNames);
    int removeSubScreenApp(String packageName);
    int getCurrentMode();
    int getWindowDisplayScreen(IBinder windowToken);
    int getSubScreenTouchable();
    int setSubScreenTouchable(boolean isTouchable);
    int getSubScreenButtonEnable();
    int setSubScreenButtonEnable(boolean isButtonEnable);
    int getSubScreenFocus();
    int setSubScreenFocus(boolean withFocus);
    int getSubScreenBrightness();
    int setSubScreenBrightness(int brightness);
    int getSubScreenKeepScreenOn();
    int setSubScreenKeepScreenOn(boolean isKeepScreen);
    int registerDataListener(String packageName, DataListener listener);
    int unregisterDataListener(String packageName);
    int sendData(String packageName, byte[] data);
    int setMirrorMainScreenByForce(boolean isForceMirror);
    int getMirrorMainScreenByForce();
}
