package cn.wintec.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Wintec device service AIDL (the cash drawer), not served by any registry. Stub is a
 * local binder only: asInterface returns the object when the binder is one, else null (no remote
 * proxy, so no Wintec system service is reached).
 */
public interface CashboxService extends IInterface {
    String DESCRIPTOR = "cn.wintec.aidl.CashboxService";

    void DRW_Open() throws RemoteException;

    /**
     * Unlike generated AIDL stubs, no onTransact dispatches remote calls here.
     */
    abstract class Stub extends Binder implements CashboxService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CashboxService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof CashboxService ? (CashboxService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
