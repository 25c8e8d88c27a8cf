package com.landicorp.financekit.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Landi finance kit cash box service interface (AIDL). Only a service in the
 * same process is reached: asInterface gives null for any other binder.
 */
public interface ICashBox extends IInterface {
    void openBox() throws RemoteException;

    abstract class Stub extends Binder implements ICashBox {
        private static final String DESCRIPTOR = "com.landicorp.financekit.cashbox.ICashBox";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICashBox asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Generated AIDL code wraps a remote binder in a proxy instead.
            return local instanceof ICashBox ? (ICashBox) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
