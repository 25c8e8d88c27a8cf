/*
 * Binder plumbing for a config-change callback. Stub is the receiving side and dispatches
 * transaction 1 to onConfigChanged; Proxy is the sending side and marshals the same three values.
 * Both sides must use the same descriptor and write and read flag, key and value in the same
 * order, or the interface check fails or fields are misread.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which a registered key hears of its config changes.
 */
public interface IConfigChangedCallback extends IInterface {
    abstract class Stub extends Binder implements IConfigChangedCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.service.config.IConfigChangedCallback";

        /**
         * Shared by Proxy.transact and onTransact. If it is changed on one side only, calls go
         * unhandled.
         */
        static final int TRANSACTION_onConfigChanged = 1;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface finds it when caller
         * and callee share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }


        public static IConfigChangedCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // In the same process the Stub itself is returned and calls are direct Java calls.
            // Otherwise a Proxy wraps the binder and each call becomes a transaction.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IConfigChangedCallback))
                return (IConfigChangedCallback) iin;
            else
                return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onConfigChanged: {
                    // Throws SecurityException when the token written by the Proxy does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The boolean travels as an int, 1 or 0, matching the Proxy's writeInt.
                    _arg0 = (0 != data.readInt());
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.onConfigChanged(_arg0, _arg1, _arg2);
                    // The caller's readException expects this marker at the start of the reply.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IConfigChangedCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void onConfigChanged(boolean isInit, String key, String value)
                    throws RemoteException {
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((isInit ? 1 : 0));
                    _data.writeString(key);
                    _data.writeString(value);
                    // A synchronous call, so the sender waits until onConfigChanged finishes on the
                    // receiving side and gets any exception it throws.
                    mRemote.transact(Stub.TRANSACTION_onConfigChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void onConfigChanged(boolean isInit, String key, String content) throws RemoteException;
}
