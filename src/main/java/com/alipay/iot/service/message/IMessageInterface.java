/*
 * A binder type for the message channel: it registers a callback under a key and returns a cookie,
 * and it reports whether a message was consumed. As with IMessageComeCallback, its Stub handles no
 * transactions itself, and asInterface returns an instance only for a binder from this process.
 */
package com.alipay.iot.service.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IoT service's message channel (action com.alipay.iot.service.message).
 */
public interface IMessageInterface extends IInterface {
    /** Returns the cookie of the registration, not 0. */
    int registerMessageNotification(String key, IMessageComeCallback callback) throws RemoteException;

    void reportMessageConsume(String messageId, String key, boolean success, String errCode, String errMsg) throws RemoteException;

    abstract class Stub extends Binder implements IMessageInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.service.message.IMessageInterface";

        /**
         * Attaching under DESCRIPTOR lets queryLocalInterface find this object; without it,
         * asInterface would throw even in-process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is refused. */
        public static IMessageInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMessageInterface) {
                return (IMessageInterface) iin;
            }
            throw new IllegalArgumentException("not a IMessageInterface binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
