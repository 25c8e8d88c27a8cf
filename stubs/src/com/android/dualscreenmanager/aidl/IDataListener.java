package com.android.dualscreenmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the dual-screen manager system service's data listener interface (AIDL): the
 * service hands data sent to a package to its listener.
 */
public interface IDataListener extends IInterface {
    void onReceive(byte[] data) throws RemoteException;

    /**
     * Unlike generated AIDL, no onTransact: remote calls never reach onReceive.
     */
    abstract class Stub extends Binder implements IDataListener {
        private static final String DESCRIPTOR = "com.android.dualscreenmanager.aidl.IDataListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
