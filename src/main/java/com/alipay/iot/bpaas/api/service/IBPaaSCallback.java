package com.alipay.iot.bpaas.api.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * IPC callback of a started service or an invoked component: the answer as a bundle (see
 * BPaaSResponse.fromBundle) and the events on the way.
 */
public interface IBPaaSCallback extends IInterface {
    /**
     * The bundle is rebuilt with BPaaSResponse.fromBundle; a missing code key reads as 1001.
     */
    void onResponse(Bundle response) throws RemoteException;

    void onEvent(String eventId, String params, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IBPaaSCallback {
        /**
         * Each stub attaches itself under this descriptor.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.bpaas.api.service.IBPaaSCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
