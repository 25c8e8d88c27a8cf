/*
 * Defines the binder callback through which the face service answers a caller: onResponse carries
 * a result map, and onEvent carries an int code and a detail string. The caller passes a Stub
 * subclass's binder with each request. The service side turns it back into an object with
 * asInterface and, across processes, calls through Proxy, which parcels the arguments and
 * transacts synchronously. Token, codes and field order must match on both ends.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * IPC callback of the face service: the result map of a call, and its progress events.
 */
public interface IFeatureCallback extends IInterface {
    void onResponse(Map resultMap) throws RemoteException;

    void onEvent(int what, String detailInfo) throws RemoteException;

    abstract class Stub extends Binder implements IFeatureCallback {
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        /**
         * Token checked by enforceInterface on each call; Proxy writes the same constant, so both
         * ends must carry this exact string.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.feature.IFeatureCallback";

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object directly when the
            // callback lives in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback itself in its own process, else a proxy to the caller's binder. */
        public static IFeatureCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFeatureCallback) {
                return (IFeatureCallback) iin;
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
                    // The map is rebuilt with this class's loader, so any custom value types in a
                    // result must be loadable by it.
                    Map _arg0 = data.readHashMap(getClass().getClassLoader());
                    onResponse(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // what first, then detailInfo, in the order Proxy.onEvent writes them.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    onEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFeatureCallback {
            /**
             * Binder of the caller's callback; each call waits, with flags 0, until the caller's
             * handler returns, so a slow handler holds up the face service's calling thread.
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
            public void onResponse(Map resultMap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Keys and values must be types writeMap can parcel; otherwise writing throws
                    // before any transaction is made.
                    _data.writeMap(resultMap);
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
                    // Rethrows an exception the receiving side reported in the reply; the finally
                    // block still recycles both parcels.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEvent(int what, String detailInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(what);
                    _data.writeString(detailInfo);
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
