package com.alipay.zoloz.smile2pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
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
     * Public so the stub and callers share one descriptor; queryLocalInterface matches on it, so a
     * different string makes asInterface refuse the binder.
     */
    String DESCRIPTOR = "com.alipay.zoloz.smile2pay.ISmile2PayService";

    String getMetaInfo(Map params) throws RemoteException;

    /** Answers through callback.onResponse with code, ftoken, alipayUid, subCode and subMsg. */
    void verify(String zimId, Map params, IFeatureCallback callback) throws RemoteException;

    /**
     * The feature calls also answer through callback.onResponse; info points at the shared memory
     * holding the feature data.
     */
    void loadFeature(String uri, ParcelFeatureInfo info, IFeatureCallback callback) throws RemoteException;

    void releaseFeature(String name, IFeatureCallback callback) throws RemoteException;

    void insertFeature(String uri, ParcelFeatureInfo info, IFeatureCallback callback) throws RemoteException;

    void removeFeature(String name, List<String> userIdList, IFeatureCallback callback) throws RemoteException;

    void setFeatureOrder(List<String> orderList, IFeatureCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ISmile2PayService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is refused. */
        public static ISmile2PayService asInterface(IBinder obj) {
            // A null binder gives null, so callers must check before use.
            if (obj == null) {
                return null;
            }
            // A proxy to another process has no local interface, so it falls through to the
            // exception below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISmile2PayService) {
                return (ISmile2PayService) iin;
            }
            throw new IllegalArgumentException("not a smile2pay service binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
