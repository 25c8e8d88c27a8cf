package cn.wintec.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Wintec device service AIDL (the weight callback), not served by any registry. Stub is a
 * local binder only: asInterface returns the object when the binder is one, else null (no remote
 * proxy, so no Wintec system service is reached).
 */
public interface ScaleListener extends IInterface {
    String DESCRIPTOR = "cn.wintec.aidl.ScaleListener";

    void onWeightResult(double weight, double weight2, boolean stable, int out, boolean isTare, boolean tareZero) throws RemoteException;

    /**
     * Unlike generated AIDL stubs, no onTransact dispatches remote calls here.
     */
    abstract class Stub extends Binder implements ScaleListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScaleListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ScaleListener ? (ScaleListener) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
