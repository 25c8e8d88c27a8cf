package com.alipay.zoloz.smile2pay.feature;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * IPC callback of the face service: the result map of a call, and its progress events.
 */
public interface IFeatureCallback extends IInterface {
    /**
     * The map is untyped; Zoloz.verify reads "code" as an Integer and the other keys as Strings.
     */
    void onResponse(Map resultMap) throws RemoteException;

    void onEvent(int what, String detailInfo) throws RemoteException;

    /**
     * There is no asInterface here; callbacks are only created as local Stubs, as Zoloz.verify
     * does.
     */
    abstract class Stub extends Binder implements IFeatureCallback {
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.feature.IFeatureCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
