package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Key events of an IoT keyboard device, sent by the iohub service.
 */
public interface KeyboardCallback extends IInterface {
    void onKeyDown(int keyValue) throws RemoteException;

    void onKeyUp(int keyValue) throws RemoteException;

    void report(android.os.Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements KeyboardCallback {
        /**
         * Each stub attaches itself under this descriptor, which asInterface looks up.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.KeyboardCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is refused. */
        public static KeyboardCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds only a stub living in this process; a proxy from another
            // process yields null and then the exception below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof KeyboardCallback) {
                return (KeyboardCallback) iin;
            }
            throw new IllegalArgumentException("not a KeyboardCallback binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
