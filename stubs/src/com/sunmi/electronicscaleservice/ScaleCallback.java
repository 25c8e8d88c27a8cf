package com.sunmi.electronicscaleservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Sunmi's electronic scale service AIDL (the weight callback: weight in tenths of a gram, state, unit), not served by any registry. Stub is
 * a local binder only: asInterface returns the object when the binder is one, else null (no
 * remote proxy, so no system scale service is reached).
 */
public interface ScaleCallback extends IInterface {
    String DESCRIPTOR = "com.sunmi.electronicscaleservice.ScaleCallback";

    void getData(int hundred, int state, int unit) throws RemoteException;

    /**
     * Unlike generated AIDL stubs, no onTransact, so remote calls never reach getData.
     */
    abstract class Stub extends Binder implements ScaleCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScaleCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ScaleCallback ? (ScaleCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
