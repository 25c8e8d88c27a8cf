package com.alipay.iot.bpaas.api.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * IPC callback of IBPaaSService2.init.
 */
public interface IInitCallback extends IInterface {
    void onSuccess() throws RemoteException;

    /**
     * Called in place of onSuccess; subCode and errorMessage come from the service.
     */
    void onFail(String subCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IInitCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.bpaas.api.service.IInitCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
