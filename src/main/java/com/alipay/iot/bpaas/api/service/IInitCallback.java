/*
 * Defines the binder callback that reports the outcome of IBPaaSService2.init: onSuccess with no
 * arguments, or onFail with a sub-code and an error message. Stub receives these calls in the
 * caller's process and dispatches them to the caller's subclass. Proxy, which asInterface picks
 * when the binder is remote, writes the token and any strings and transacts synchronously. The two
 * sides stay compatible only while codes, token and field order match.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC callback of IBPaaSService2.init.
 */
public interface IInitCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFail(String subCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IInitCallback {
        /**
         * onSuccess uses the first call code and onFail the next; the numbering is part of the
         * wire contract.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final String DESCRIPTOR = "com.alipay.iot.bpaas.api.service.IInitCallback";

        public Stub() {
            // Makes queryLocalInterface find this object, so callers in the same process get it
            // back from asInterface and call it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback itself in its own process, else a proxy to the caller's binder. */
        public static IInitCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInitCallback) {
                return (IInitCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // onSuccess carries no payload, so only the token is checked before dispatch.
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFail: {
                    data.enforceInterface(DESCRIPTOR);
                    // subCode first, then errorMessage, matching Proxy.onFail; either arrives as
                    // null if the sender wrote null.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    onFail(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IInitCallback {
            /**
             * Remote callback binder; each call blocks until the receiving side's onTransact
             * returns.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFail(String subCode, String errorMessage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(subCode);
                    _data.writeString(errorMessage);
                    mRemote.transact(Stub.TRANSACTION_onFail, _data, _reply, 0);
                    // Rethrows an exception the receiver recorded in the reply; the finally block
                    // still recycles both parcels.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
