package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Reports of an IoT HID device, sent by the iohub service.
 */
public interface HIDCallback extends IInterface {
    /**
     * Called by the iohub service with each report of the device.
     */
    void report(android.os.Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements HIDCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.HIDCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is refused. */
        public static HIDCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a stub living in this process passes; a proxy from another process yields null
            // here and ends in the exception below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof HIDCallback) {
                return (HIDCallback) iin;
            }
            throw new IllegalArgumentException("not a HIDCallback binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
