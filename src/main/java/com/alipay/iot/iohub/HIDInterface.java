/*
 * Declares the binder interface of a HID device: register and unregister for report callbacks,
 * plus execute and getStatus. Its Stub binds itself under the descriptor so that asInterface can
 * find it within the same process.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * An IoT HID device of the iohub service.
 */
public interface HIDInterface extends IInterface {
    void register(HIDCallback callback) throws RemoteException;

    void unregister(HIDCallback callback) throws RemoteException;

    int execute(android.os.Bundle extras) throws RemoteException;

    int getStatus() throws RemoteException;

    abstract class Stub extends Binder implements HIDInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.HIDInterface";

        public Stub() {
            // Registers this object as the local interface for DESCRIPTOR, which is what
            // queryLocalInterface looks up.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is refused. */
        public static HIDInterface asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder yields null rather than an exception.
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof HIDInterface) {
                return (HIDInterface) iin;
            }
            throw new IllegalArgumentException("not a HIDInterface binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
