/*
 * Defines the binder contract of the face service. getMetaInfo returns a string in its reply,
 * while verify and the five feature calls return nothing there and are built to report through an
 * IFeatureCallback. Stub.onTransact checks the code range and the token once, then reads each
 * call's arguments in the exact order Proxy writes them and dispatches. Proxy builds most requests
 * with the obtain helpers, which start with the interface token, and call appends the callback
 * binder last, transacts and recycles. Maps travel through writeMap and readHashMap, string lists
 * through writeStringList and createStringArrayList, and feature info as a flagged
 * ParcelFeatureInfo.
 */
package com.alipay.zoloz.smile2pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;
import com.alipay.zoloz.smile2pay.feature.ParcelFeatureInfo;

import java.util.List;
import java.util.Map;

/**
 * The face service of the smile app (com.alipay.zoloz.smile, action
 * com.alipay.zoloz.smile2pay.service).
 */
public interface ISmile2PayService extends IInterface {
    /**
     * Token each request starts with and the key attachInterface registers; enforceInterface
     * rejects a parcel that carries any other string.
     */
    String DESCRIPTOR = "com.alipay.zoloz.smile2pay.ISmile2PayService";

    String getMetaInfo(Map params) throws RemoteException;

    /** Answers through callback.onResponse with code, ftoken, alipayUid, subCode and subMsg. */
    void verify(String zimId, Map params, IFeatureCallback callback) throws RemoteException;

    void loadFeature(String uri, ParcelFeatureInfo info, IFeatureCallback callback) throws RemoteException;

    void releaseFeature(String name, IFeatureCallback callback) throws RemoteException;

    void insertFeature(String uri, ParcelFeatureInfo info, IFeatureCallback callback) throws RemoteException;

    void removeFeature(String name, List<String> userIdList, IFeatureCallback callback) throws RemoteException;

    void setFeatureOrder(List<String> orderList, IFeatureCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ISmile2PayService {
        /**
         * Seven consecutive codes from FIRST_CALL_TRANSACTION; onTransact relies on them being
         * contiguous, since it treats every code from getMetaInfo's to setFeatureOrder's as one of
         * its own.
         */
        static final int TRANSACTION_getMetaInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_verify = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_loadFeature = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_releaseFeature = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_insertFeature = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_removeFeature = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setFeatureOrder = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service itself in its own process, else a proxy to the smile app's binder. */
        public static ISmile2PayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISmile2PayService) {
                return (ISmile2PayService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the range go to Binder's default handling before any token check; for
            // example, FIRST_CALL_TRANSACTION + 7 is never read here.
            if (code < TRANSACTION_getMetaInfo || code > TRANSACTION_setFeatureOrder) {
                return super.onTransact(code, data, reply, flags);
            }
            // One token check serves all seven calls because every code that passes the range test
            // is one of them.
            data.enforceInterface(DESCRIPTOR);
            // Class loader readHashMap uses to rebuild map values; it is this class's loader, so
            // values must be of types that loader can find.
            ClassLoader cl = getClass().getClassLoader();
            switch (code) {
                case TRANSACTION_getMetaInfo: {
                    // getMetaInfo is the only call with a result: the no-exception header goes
                    // first and the string after it, the order in which Proxy.getMetaInfo reads
                    // them.
                    String _result = getMetaInfo(data.readHashMap(cl));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_verify:
                    // Java evaluates arguments left to right, so the reads run in the order Proxy
                    // wrote them: zimId, the params map, then the callback binder.
                    verify(data.readString(), data.readHashMap(cl), IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_loadFeature:
                    // The int flag before the feature info is zero when the sender passed null,
                    // and then no ParcelFeatureInfo is read.
                    loadFeature(data.readString(), data.readInt() != 0 ? ParcelFeatureInfo.CREATOR.createFromParcel(data) : null,
                            IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_releaseFeature:
                    releaseFeature(data.readString(), IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_insertFeature:
                    insertFeature(data.readString(), data.readInt() != 0 ? ParcelFeatureInfo.CREATOR.createFromParcel(data) : null,
                            IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_removeFeature:
                    removeFeature(data.readString(), data.createStringArrayList(), IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                // Any code still unmatched here is setFeatureOrder, because the range test above
                // leaves only that one.
                default:
                    setFeatureOrder(data.createStringArrayList(), IFeatureCallback.Stub.asInterface(data.readStrongBinder()));
            }
            // The six calls other than getMetaInfo share this reply, which holds only the
            // no-exception header.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ISmile2PayService {
            /**
             * The face service's binder; calls transact on it with flags 0 and block until the
             * service's onTransact returns.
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
            public String getMetaInfo(Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The service side reads this map back with readHashMap and the Stub's class
                    // loader.
                    _data.writeMap(params);
                    mRemote.transact(TRANSACTION_getMetaInfo, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds the exception header first, so readException must run before
                    // readString or the string would be misread.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verify(String zimId, Map params, IFeatureCallback callback) throws RemoteException {
                // obtain writes the token and zimId; the map is appended here and call adds the
                // callback, giving the order onTransact reads.
                Parcel _data = obtain(zimId);
                _data.writeMap(params);
                call(TRANSACTION_verify, _data, callback);
            }

            @Override
            public void loadFeature(String uri, ParcelFeatureInfo info, IFeatureCallback callback) throws RemoteException {
                call(TRANSACTION_loadFeature, obtain(uri, info), callback);
            }

            @Override
            public void releaseFeature(String name, IFeatureCallback callback) throws RemoteException {
                call(TRANSACTION_releaseFeature, obtain(name), callback);
            }

            @Override
            public void insertFeature(String uri, ParcelFeatureInfo info, IFeatureCallback callback) throws RemoteException {
                call(TRANSACTION_insertFeature, obtain(uri, info), callback);
            }

            @Override
            public void removeFeature(String name, List<String> userIdList, IFeatureCallback callback) throws RemoteException {
                Parcel _data = obtain(name);
                _data.writeStringList(userIdList);
                call(TRANSACTION_removeFeature, _data, callback);
            }

            @Override
            public void setFeatureOrder(List<String> orderList, IFeatureCallback callback) throws RemoteException {
                // Builds its parcel directly because its first field is a list, not a string, so
                // the single-string obtain does not fit.
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeStringList(orderList);
                call(TRANSACTION_setFeatureOrder, _data, callback);
            }

            /**
             * Starts each string-first request with the token and that string; the caller appends
             * the rest and hands the parcel to call, which recycles it.
             */
            private static Parcel obtain(String first) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(first);
                return _data;
            }

            /**
             * Used by loadFeature and insertFeature: the uri, then 1 and the info, or 0 alone when
             * info is null.
             */
            private static Parcel obtain(String uri, ParcelFeatureInfo info) {
                Parcel _data = obtain(uri);
                if (info != null) {
                    _data.writeInt(1);
                    info.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
                return _data;
            }

            /** Ends the call's data with the callback, sends it and reads the service's exception. */
            private void call(int code, Parcel _data, IFeatureCallback callback) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    // The callback binder is the last field, matching the last read in each
                    // callback-style branch of onTransact; a null callback is sent as a null
                    // binder and arrives as a null IFeatureCallback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // _data came from the caller of this method, so it is recycled here together
                    // with the reply, even when transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
