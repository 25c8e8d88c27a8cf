package cn.wintec.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Wintec device service AIDL (the scale), not served by any registry. Stub is a
 * local binder only: asInterface returns the object when the binder is one, else null (no remote
 * proxy, so no Wintec system service is reached).
 */
public interface ScaleService extends IInterface {
    String DESCRIPTOR = "cn.wintec.aidl.ScaleService";

    void SCL_Open(String path, ScaleListener listener) throws RemoteException;

    void SCL_Close() throws RemoteException;

    void SCL_send_tare(ScaleInstructionListener listener) throws RemoteException;

    /**
     * Unlike generated AIDL stubs, no onTransact dispatches remote calls here.
     */
    abstract class Stub extends Binder implements ScaleService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScaleService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ScaleService ? (ScaleService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
