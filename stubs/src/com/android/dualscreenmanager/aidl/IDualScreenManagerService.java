/*
 * Stub declares no onTransact, unlike AIDL-generated code, so a transaction sent by another
 * process is never dispatched to the methods below; only in-process callers that go through
 * asInterface reach them.
 */
package com.android.dualscreenmanager.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the dual-screen manager system service interface (AIDL). Only a service living in
 * the same process is reached: asInterface gives null for any other binder, which callers treat
 * as no service.
 */
public interface IDualScreenManagerService extends IInterface {
    int startOnSubScreen(String packageName, String className, byte[] data) throws RemoteException;

    int startActivityOnSubScreen(Intent contentInfo) throws RemoteException;

    int setSubScreenApp(String packageName) throws RemoteException;

    int getSubScreenApps(List<String> packageNames) throws RemoteException;

    int removeSubScreenApp(String packageName) throws RemoteException;

    int getCurrentMode() throws RemoteException;

    int getWindowDisplayScreen(IBinder windowToken) throws RemoteException;

    int getSubScreenTouchable() throws RemoteException;

    int setSubScreenTouchable(boolean isTouchable) throws RemoteException;

    int getSubScreenButtonEnable() throws RemoteException;

    int setSubScreenButtonEnable(boolean isButtonEnable) throws RemoteException;

    int getSubScreenFocus() throws RemoteException;

    int setSubScreenFocus(boolean withFocus) throws RemoteException;

    int getSubScreenBrightness() throws RemoteException;

    int setSubScreenBrightness(int brightness) throws RemoteException;

    int getSubScreenKeepScreenOn() throws RemoteException;

    int setSubScreenKeepScreenOn(boolean isKeepScreen) throws RemoteException;

    int registerDataListener(String packageName, IDataListener listener) throws RemoteException;

    int unregisterDataListener(String packageName) throws RemoteException;

    int sendData(String packageName, byte[] data) throws RemoteException;

    int setMirrorMainScreenByForce(boolean isForceMirror) throws RemoteException;

    int getMirrorMainScreenByForce() throws RemoteException;

    abstract class Stub extends Binder implements IDualScreenManagerService {
        private static final String DESCRIPTOR =
                "com.android.dualscreenmanager.aidl.IDualScreenManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDualScreenManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDualScreenManagerService ? (IDualScreenManagerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
