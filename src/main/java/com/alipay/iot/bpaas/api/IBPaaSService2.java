/*
 * Defines a binder IPC contract with three calls into the BPaaS service: init takes an extra-info
 * bundle and an IInitCallback, while startService and invoke share one argument layout of two
 * strings, two optional bundles and an IBPaaSCallback. Stub is the receiving side, and asInterface
 * hands back the local object when caller and service share a process. Otherwise asInterface wraps
 * the binder in Proxy, which writes each call into a Parcel and transacts it synchronously. Both
 * sides must agree on the transaction codes, the interface token and the exact order of fields, so
 * a change to one must be mirrored in the other. No call returns data in its reply; results come
 * later through the callback binder.
 */
package com.alipay.iot.bpaas.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.bpaas.api.service.IBPaaSCallback;
import com.alipay.iot.bpaas.api.service.IInitCallback;

/**
 * The BPaaS service app's IPC interface (action com.alipay.iot.bpaas.api.BPaaSService2).
 */
public interface IBPaaSService2 extends IInterface {
    /**
     * Token written first into every call and checked by enforceInterface on receipt, and the key
     * under which attachInterface registers the local object; a peer using another string has its
     * calls rejected.
     */
    String DESCRIPTOR = "com.alipay.iot.bpaas.api.IBPaaSService2";

    void init(Bundle extInfo, IInitCallback callback) throws RemoteException;

    void startService(String appId, String serviceCode, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException;

    void invoke(String appId, String componentId, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IBPaaSService2 {
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order: init first,
         * startService next, invoke after it. A remote peer must use the same numbering, so
         * reordering these breaks compatibility.
         */
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startService = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on its own binder
            // returns it, which lets asInterface skip the proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service itself in its own process, else a proxy to the service app's binder. */
        public static IBPaaSService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBPaaSService2) {
                return (IBPaaSService2) iin;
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
                // Answers the framework's interface query with the descriptor, without checking
                // any token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether a bundle follows: nonzero means one was written,
                    // zero stands for null. This mirrors Proxy.writeBundle.
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // A null strong binder yields a null callback, so init implementations must
                    // cope with a missing callback.
                    IInitCallback _arg1 = IInitCallback.Stub.asInterface(data.readStrongBinder());
                    init(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startService:
                // Both codes carry the same five arguments, so one reader serves them and only the
                // final dispatch differs; the second string is the service code for startService
                // and the component id for invoke.
                case TRANSACTION_invoke: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    Bundle _arg2 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle _arg3 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBPaaSCallback _arg4 = IBPaaSCallback.Stub.asInterface(data.readStrongBinder());
                    if (code == TRANSACTION_startService) {
                        startService(_arg0, _arg1, _arg2, _arg3, _arg4);
                    } else {
                        invoke(_arg0, _arg1, _arg2, _arg3, _arg4);
                    }
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBPaaSService2 {
            /**
             * Binder of the remote service; every call transacts on it with flags 0, so the caller
             * blocks until the service's onTransact returns.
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
            public void init(Bundle extInfo, IInitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    writeBundle(_data, extInfo);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a two-way call: the thread waits for the reply, and
                    // readException then rethrows any exception the service wrote.
                    mRemote.transact(TRANSACTION_init, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startService(String appId, String serviceCode, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException {
                call(TRANSACTION_startService, appId, serviceCode, appInfo, params, callback);
            }

            @Override
            public void invoke(String appId, String componentId, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException {
                call(TRANSACTION_invoke, appId, componentId, appInfo, params, callback);
            }

            /**
             * Shared body of startService and invoke. The field order is token, appId, id, appInfo
             * flag and bundle, params flag and bundle, then the callback binder, exactly what
             * Stub.onTransact reads back.
             */
            private void call(int code, String appId, String id, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(id);
                    writeBundle(_data, appInfo);
                    writeBundle(_data, params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes 1 and then the bundle, or 0 alone for null; for example, a null appInfo costs
             * one int and is read back as null.
             */
            private static void writeBundle(Parcel data, Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
