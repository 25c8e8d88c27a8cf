/*
 * Binder plumbing for a two-call command channel. sendCommand passes an int id plus a string,
 * delegateBarCode passes a string, and each returns an int. Stub decodes incoming transactions on
 * the serving side and calls the abstract methods, while Proxy encodes the same arguments on the
 * calling side. Both halves use the shared TRANSACTION constants and DESCRIPTOR, which keeps codes
 * and tokens in step.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TinyCommandInterface extends IInterface {
    int sendCommand(int commandId, String data) throws RemoteException;
    int delegateBarCode(String result) throws RemoteException;
    abstract class Stub extends Binder implements TinyCommandInterface {
        private static final String DESCRIPTOR  = "com.alipay.iot.iohub.TinyCommandInterface";
        static final int TRANSACTION_sendCommand = 1;
        static final int TRANSACTION_delegateBarCode = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TinyCommandInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process implementation is used directly; otherwise calls go through a Proxy
            // over the binder.
            if (iInterface != null && iInterface instanceof TinyCommandInterface) {
                return (TinyCommandInterface) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Returns the descriptor string without requiring an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendCommand: {
                    // Arguments are read in the Proxy's write order: the int id first, then the
                    // string.
                    data.enforceInterface(DESCRIPTOR);
                    int commandId = data.readInt();
                    String msg = data.readString();
                    int resp = sendCommand(commandId, msg);
                    // The status is written before the result so that the Proxy's readException
                    // comes before its readInt.
                    reply.writeNoException();
                    reply.writeInt(resp);
                    return true;
                }
                case TRANSACTION_delegateBarCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = data.readString();
                    int ret = delegateBarCode(result);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements TinyCommandInterface {
            private IBinder mRemote;

            Proxy (IBinder remote) {
                mRemote = remote;
            }


            public IBinder asBinder() {
                return mRemote;
            }
            @Override
            public int sendCommand(int commandId, String data) throws RemoteException {
                Parcel temp = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    temp.writeInterfaceToken(DESCRIPTOR);
                    temp.writeInt(commandId);
                    temp.writeString(data);
                    // Flag 0 waits for the reply; readException rethrows a remote exception before
                    // the int is read.
                    mRemote.transact(Stub.TRANSACTION_sendCommand, temp, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycled in finally so the pooled parcels are returned even when the call
                    // throws.
                    reply.recycle();
                    temp.recycle();
                }
            }

            @Override
            public int delegateBarCode(String result) throws RemoteException {
                Parcel temp = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    temp.writeInterfaceToken(DESCRIPTOR);
                    temp.writeString(result);
                    mRemote.transact(Stub.TRANSACTION_delegateBarCode, temp, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    temp.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }


    }
}
