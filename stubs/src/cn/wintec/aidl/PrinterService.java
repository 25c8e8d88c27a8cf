package cn.wintec.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Wintec device service AIDL (the receipt printer), not served by any registry. Stub is a
 * local binder only: asInterface returns the object when the binder is one, else null (no remote
 * proxy, so no Wintec system service is reached).
 */
public interface PrinterService extends IInterface {
    String DESCRIPTOR = "cn.wintec.aidl.PrinterService";


    /**
     * Unlike generated AIDL stubs, no onTransact dispatches remote calls.
     */
    abstract class Stub extends Binder implements PrinterService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof PrinterService ? (PrinterService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
