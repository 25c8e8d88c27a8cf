package com.sunmi.electronicscaleservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Sunmi's electronic scale service AIDL (the firmware version callback), not served by any registry. Stub is
 * a local binder only: asInterface returns the object when the binder is one, else null (no
 * remote proxy, so no system scale service is reached).
 */
public interface FirmwareVersionCallback extends IInterface {
    String DESCRIPTOR = "com.sunmi.electronicscaleservice.FirmwareVersionCallback";


    /**
     * Unlike generated AIDL stubs, no onTransact dispatches incoming transactions.
     */
    abstract class Stub extends Binder implements FirmwareVersionCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FirmwareVersionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof FirmwareVersionCallback ? (FirmwareVersionCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
