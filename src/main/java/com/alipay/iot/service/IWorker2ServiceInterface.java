/*
 * Defines the cross-process contract a worker uses to ask a service about its state, OTA installs
 * and Binders, with a hand-written Stub and Proxy. A Proxy call writes the interface token and
 * arguments into a Parcel, transacts with a fixed code, then reads the remote exception and the
 * result. On the receiving side Stub.onTransact checks the token, reads the arguments in the same
 * order, calls the local implementation and writes a no-exception marker and the result.
 * asInterface returns the local object in-process and otherwise wraps the Binder in a Proxy, so
 * the codes and field order must match on both sides.
 */
package com.alipay.iot.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.master.updater.bean.OTAExecuteLog;

/**
 *
 * 跨进程服务类接口interface
 *
 */

public interface IWorker2ServiceInterface extends IInterface {
    //跨进程调用 服务类是否初始化成功
    boolean isServiceInitSuccess() throws RemoteException;

    //跨进程确认二进制包是否可以安装
    boolean shouldInstallOTANow(String binaryType, String version) throws RemoteException;

    //跨进程传输升级执行日志
    void transferOTAExecuteLog(OTAExecuteLog log) throws RemoteException;

    //跨进程按binderType请求binder
    IBinder queryBinder(int binderType) throws RemoteException;

    /**
     * Concrete services extend this to receive calls; the constructor registers the instance under
     * DESCRIPTOR so queryLocalInterface can find it.
     */
    public static abstract class Stub extends Binder implements IWorker2ServiceInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.service.IWorker2ServiceInterface";

        /**
         * Codes are positional: isServiceInitSuccess is FIRST_CALL_TRANSACTION, queryBinder is
         * FIRST_CALL_TRANSACTION + 3; renumbering breaks callers built against the old order.
         */
        static final int TRANSACTION_isServiceInitSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_shouldInstallOTANow = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_transferOTAExecuteLog = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_queryBinder = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWorker2ServiceInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the caller shares this process, so it is returned
            // directly and calls skip Parcel marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWorker2ServiceInterface))) {
                return ((IWorker2ServiceInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without an interface token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isServiceInitSuccess: {
                    // Rejects a Parcel whose leading token is not DESCRIPTOR, so a caller of a
                    // different interface cannot reach these methods.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isServiceInitSuccess();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_shouldInstallOTANow: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.shouldInstallOTANow(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_transferOTAExecuteLog: {
                    data.enforceInterface(DESCRIPTOR);
                    OTAExecuteLog _arg0;
                    // A leading int flags whether a log follows: 0 means the caller passed null,
                    // anything else means an OTAExecuteLog is parcelled next.
                    if ((0 != data.readInt())) {
                        _arg0 = OTAExecuteLog.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.transferOTAExecuteLog(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    IBinder _result = this.queryBinder(_arg0);
                    reply.writeNoException();
                    // A null Binder from queryBinder is written as is, and the Proxy then reads
                    // back null.
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the Binder belongs to another process; each method obtains fresh
         * Parcels and recycles them in finally, even when transact or readException throws.
         */
        private static class Proxy implements IWorker2ServiceInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isServiceInitSuccess() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply =
                        android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isServiceInitSuccess, _data, _reply, 0);
                    // Rethrows an exception written by the remote side before the result is read,
                    // so a failed call never yields a default value.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean shouldInstallOTANow(String binaryType, String version)
                    throws RemoteException {
                android.os.Parcel _data =
                        android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(binaryType);
                    _data.writeString(version);
                    mRemote.transact(Stub.TRANSACTION_shouldInstallOTANow, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void transferOTAExecuteLog(OTAExecuteLog log) throws RemoteException {
                android.os.Parcel _data =
                        android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same 1/0 presence flag that onTransact reads before unparcelling
                    // the log.
                    if ((log != null)) {
                        _data.writeInt(1);
                        log.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_transferOTAExecuteLog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder queryBinder(int binderType)
                    throws RemoteException {
                android.os.Parcel _data =
                        android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderType);
                    mRemote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
                    _reply.readException();
                    // May return null when the service has no Binder for the requested type.
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }
}
