/*
 * Defines the binder callback through which the BPaaS service reports back to a caller of
 * startService or invoke. onResponse carries a result bundle, and onEvent carries an event id, a
 * params string and an optional bundle. The caller builds a Stub subclass and passes its binder
 * along. The service side turns that binder into an object with asInterface and, across processes,
 * calls through Proxy, which parcels the arguments and transacts back to the caller. Both sides
 * must write and read the fields in the same order under the same transaction codes and token.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC callback of a started service or an invoked component: the answer as a bundle (see
 * BPaaSResponse.fromBundle) and the events on the way.
 */
public interface IBPaaSCallback extends IInterface {
    void onResponse(Bundle response) throws RemoteException;

    void onEvent(String eventId, String params, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IBPaaSCallback {
        /**
         * onResponse takes the first call code and onEvent the next; the numbering is part of the
         * wire contract.
         */
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        /**
         * Written first in each call and checked by enforceInterface, so both ends must carry this
         * exact string.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.bpaas.api.service.IBPaaSCallback";

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object directly when the
            // callback lives in the same process, so calls reach it without parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback itself in its own process, else a proxy to the caller's binder. */
        public static IBPaaSCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBPaaSCallback) {
                return (IBPaaSCallback) iin;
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
                case TRANSACTION_onResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    // A zero flag stands for a null response bundle, which onResponse then
                    // receives as null.
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onResponse(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // eventId and then params, in the order Proxy.onEvent writes them, followed by
                    // the flagged bundle.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    Bundle _arg2 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBPaaSCallback {
            /**
             * Binder handed over by the caller; both methods transact on it with flags 0, so the
             * service's thread waits until the caller's callback returns.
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
            public void onResponse(Bundle response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence flag as the service's bundles: 1 followed by the bundle, or 0
                    // alone for null.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels are returned even if the
                    // transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEvent(String eventId, String params, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventId);
                    _data.writeString(params);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
