package com.alipay.iot.bpaas.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.bpaas.api.service.IBPaaSCallback;
import com.alipay.iot.bpaas.api.service.IInitCallback;

/**
 * The BPaaS service app's IPC interface (action com.alipay.iot.bpaas.api.BPaaSService2).
 */
public interface IBPaaSService2 extends IInterface {
    /**
     * This must match the descriptor the binder was attached with, or asInterface rejects the
     * binder.
     */
    String DESCRIPTOR = "com.alipay.iot.bpaas.api.IBPaaSService2";

    void init(Bundle extInfo, IInitCallback callback) throws RemoteException;

    /**
     * appInfo is the caller's AppInfo.toBundle; the answer comes back through callback.onResponse.
     */
    void startService(String appId, String serviceCode, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException;

    void invoke(String appId, String componentId, Bundle appInfo, Bundle params, IBPaaSCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IBPaaSService2 {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is not a BPaaS service. */
        public static IBPaaSService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds only an object living in this process; a remote proxy
            // returns null here and ends in the exception below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBPaaSService2) {
                return (IBPaaSService2) iin;
            }
            throw new IllegalArgumentException("not a BPaaS service binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
