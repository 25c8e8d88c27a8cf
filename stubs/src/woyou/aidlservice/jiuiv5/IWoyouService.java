package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Sunmi (woyou) printer service interface (AIDL): the cash drawer and the
 * T1 mini customer LCD. Only a service in the same process is reached: asInterface gives null for
 * any other binder, which callers treat as no service.
 */
public interface IWoyouService extends IInterface {
    void openDrawer(ICallback callback) throws RemoteException;

    void sendLCDCommand(int flag) throws RemoteException;

    void sendLCDString(String string, ICallback callback) throws RemoteException;

    void sendLCDBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, it has no onTransact to dispatch calls.
     */
    abstract class Stub extends Binder implements IWoyouService {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWoyouService ? (IWoyouService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
