package cn.wintec.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Wintec device service AIDL (the manager service), not served by any registry. Stub is a
 * local binder only: asInterface returns the object when the binder is one, else null (no remote
 * proxy, so no Wintec system service is reached).
 */
public interface WintecManagerService extends IInterface {
    String DESCRIPTOR = "cn.wintec.aidl.WintecManagerService";

    IBinder getPrinterService() throws RemoteException;

    IBinder getLabelPrinterService() throws RemoteException;

    IBinder getScaleService() throws RemoteException;

    IBinder getCashboxService() throws RemoteException;

    /**
     * Unlike generated AIDL stubs, no onTransact dispatches remote calls here.
     */
    abstract class Stub extends Binder implements WintecManagerService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static WintecManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof WintecManagerService ? (WintecManagerService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
