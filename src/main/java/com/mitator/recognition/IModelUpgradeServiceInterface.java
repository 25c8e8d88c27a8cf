/*
 * Defines a Binder interface with six calls and the hand-written plumbing to reach it across
 * processes. Three calls start, force or stop an extract, and three pass an auth string, a product
 * number and a trial flag. asInterface gives a caller either the local implementation or a
 * RemoteProxy. The proxy writes an interface token and the arguments into a Parcel and transacts;
 * Stub.onTransact on the receiving side checks the token, reads the arguments in the same order
 * and calls the real method. Both sides must agree on the descriptor string, the transaction
 * numbers and the argument encoding.
 */
package com.mitator.recognition;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IModelUpgradeServiceInterface extends IInterface {
    void startExtract() throws RemoteException;
    boolean forceExtract() throws RemoteException;
    void stopExtract() throws RemoteException;

    void setAppAuth(String appAuth) throws RemoteException;
    void setProductNo(String productNo) throws RemoteException;
    void setIsTrial(boolean isTrial) throws RemoteException;

    /**
     * Implementations extend Stub and supply the six methods; the Stub itself is the Binder that
     * receives transactions.
     */
    public static abstract class Stub extends Binder implements IModelUpgradeServiceInterface {
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // can hand it back directly to callers in the same process.
            this.attachInterface(this, "com.mitator.recognition.IModelUpgradeServiceInterface");
        }

        public static IModelUpgradeServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // A matching local interface means the binder lives in this process, so calls skip
                // marshalling. Otherwise every call goes through a RemoteProxy wrapping the
                // binder.
                IInterface iInterface = binder.queryLocalInterface("com.mitator.recognition.IModelUpgradeServiceInterface");
                return (iInterface != null && iInterface instanceof IModelUpgradeServiceInterface) ? (IModelUpgradeServiceInterface) iInterface : new RemoteProxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.mitator.recognition.IModelUpgradeServiceInterface");
                    return true;
                }

                case TRANSACTION_START: {
                    // Rejects a Parcel whose leading token is not this descriptor; the proxy
                    // writes that token first in every call.
                    data.enforceInterface("com.mitator.recognition.IModelUpgradeServiceInterface");
                    startExtract();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_FORCE: {
                    data.enforceInterface("com.mitator.recognition.IModelUpgradeServiceInterface");
                    boolean result = forceExtract();
                    // The no-exception marker goes before the result because the proxy calls
                    // readException before readInt. Swapping the order would make the proxy
                    // misread the reply.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_STOP: {
                    data.enforceInterface("com.mitator.recognition.IModelUpgradeServiceInterface");
                    stopExtract();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_APP_AUTH: {
                    data.enforceInterface("com.mitator.recognition.IModelUpgradeServiceInterface");
                    setAppAuth(data.readString());
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PRODUCT_NO: {
                    data.enforceInterface("com.mitator.recognition.IModelUpgradeServiceInterface");
                    setProductNo(data.readString());
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_TRIAL: {
                    data.enforceInterface("com.mitator.recognition.IModelUpgradeServiceInterface");
                    // Booleans travel as ints, and any nonzero value counts as true, matching the
                    // 1 or 0 the proxy writes.
                    setIsTrial(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }

                default: {
                    // Unknown codes go to Binder's default handling, which covers the framework's
                    // own codes and otherwise reports the transaction as not handled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class RemoteProxy implements IModelUpgradeServiceInterface {
            private IBinder remote;

            RemoteProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startExtract() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mitator.recognition.IModelUpgradeServiceInterface");
                    // Flags 0 makes this a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_START, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply in place of
                    // writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean forceExtract() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mitator.recognition.IModelUpgradeServiceInterface");
                    remote.transact(TRANSACTION_FORCE, data, reply, 0);
                    reply.readException();
                    // Reads the int that follows the no-exception marker; any nonzero value is
                    // true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopExtract() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mitator.recognition.IModelUpgradeServiceInterface");
                    remote.transact(TRANSACTION_STOP, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAppAuth(String appAuth) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mitator.recognition.IModelUpgradeServiceInterface");
                    // Arguments must be written after the token and in the order onTransact reads
                    // them.
                    data.writeString(appAuth);
                    remote.transact(TRANSACTION_APP_AUTH, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setProductNo(String productNo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mitator.recognition.IModelUpgradeServiceInterface");
                    data.writeString(productNo);
                    remote.transact(TRANSACTION_PRODUCT_NO, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIsTrial(boolean isTrial) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mitator.recognition.IModelUpgradeServiceInterface");
                    data.writeInt(isTrial ? 1 : 0);
                    remote.transact(TRANSACTION_TRIAL, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes are assigned consecutively from FIRST_CALL_TRANSACTION. Client and service must
         * use the same numbering, so changing a value breaks calls to a peer that still uses the
         * previous one.
         */
        static final int TRANSACTION_START = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_FORCE = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_STOP = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_APP_AUTH = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_PRODUCT_NO = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_TRIAL = IBinder.FIRST_CALL_TRANSACTION + 5;

    }
}
