package cn.wintec.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Wintec device service AIDL (the scale command result), not served by any registry. Stub is a
 * local binder only: asInterface returns the object when the binder is one, else null (no remote
 * proxy, so no Wintec system service is reached).
 */
public interface ScaleInstructionListener extends IInterface {
    String DESCRIPTOR = "cn.wintec.aidl.ScaleInstructionListener";

    void onResult(int result) throws RemoteException;

    /**
     * Unlike generated AIDL stubs, no onTransact dispatches remote calls here.
     */
    abstract class Stub extends Binder implements ScaleInstructionListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScaleInstructionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ScaleInstructionListener ? (ScaleInstructionListener) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
