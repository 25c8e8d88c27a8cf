/*
 * The receiving-side binder type for pushed messages. A local object built from Stub implements
 * onMessageCome, and asInterface turns a binder back into the interface. Stub defines no
 * transaction handling of its own.
 */
package com.alipay.iot.service.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * IPC callback for messages the IoT service delivers.
 */
public interface IMessageComeCallback extends IInterface {
    void onMessageCome(String messageId, String key, long cookie, String content) throws RemoteException;

    abstract class Stub extends Binder implements IMessageComeCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.service.message.IMessageComeCallback";

        /**
         * attachInterface is what lets queryLocalInterface return this object, so asInterface
         * succeeds for a binder created in this process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is refused. */
        public static IMessageComeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMessageComeCallback) {
                return (IMessageComeCallback) iin;
            }
            throw new IllegalArgumentException("not a IMessageComeCallback binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
