/*
 * Declares the binder interface of a keyboard device: register and unregister key callbacks,
 * execute a command bundle, and query a value by key. The Stub attaches itself under its
 * descriptor so that asInterface returns it when called in the same process.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * An IoT keyboard device of the iohub service.
 */
public interface KeyboardInterface extends IInterface {
    void register(KeyboardCallback callback) throws RemoteException;

    void unregister(KeyboardCallback callback) throws RemoteException;

    int execute(android.os.Bundle extras) throws RemoteException;

    String query(String key) throws RemoteException;

    abstract class Stub extends Binder implements KeyboardInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.KeyboardInterface";

        public Stub() {
            // This attachment is what lets queryLocalInterface return the stub for DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is refused. */
        public static KeyboardInterface asInterface(IBinder obj) {
            if (obj == null) {
                // null in gives null out, with no exception.
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof KeyboardInterface) {
                return (KeyboardInterface) iin;
            }
            throw new IllegalArgumentException("not a KeyboardInterface binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
