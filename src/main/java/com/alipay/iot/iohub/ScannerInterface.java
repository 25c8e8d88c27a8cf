/*
 * Binder plumbing for a scanner service with three calls. execute sends an optional Bundle and
 * gets an int back, while register and unregister hand a ScannerCallback binder to the service.
 * Stub runs on the service side and dispatches incoming codes to the abstract methods. Proxy runs
 * on the client side and packs arguments for transact. The codes, the descriptor token and the
 * write and read order of every argument and result must match between the two halves.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ScannerInterface extends IInterface {
    public int execute(Bundle data) throws RemoteException;

    public void register(ScannerCallback callback) throws RemoteException;

    public void unregister(ScannerCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements ScannerInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.ScannerInterface";
        static final int TRANSACTION_execute = 1;
        static final int TRANSACTION_register = 2;
        static final int TRANSACTION_unregister = 3;

        /**
         * Attaching itself under the descriptor is what lets asInterface return this object
         * directly for callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.alipay.iot.iohub.ScannerInterface");
        }

        public static ScannerInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.alipay.iot.iohub.ScannerInterface");
            // A local ScannerInterface is returned without wrapping; any other binder, such as one
            // from another process, gets a Proxy.
            return ((queryLocalInterface == null) || !(queryLocalInterface instanceof ScannerInterface)) ? new Stub.Proxy(iBinder)
                                                                                                         : ((ScannerInterface)
                                                                                                     queryLocalInterface);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, parcel, parcel2, flags);
                }
                // Answers with the descriptor alone, without checking a token.
                case 1598968902: {
                    parcel2.writeString("com.alipay.iot.iohub.ScannerInterface");
                    return true;
                }
                case 3: {
                    parcel.enforceInterface("com.alipay.iot.iohub.ScannerInterface");
                    // readStrongBinder yields the callback's binder, and Stub.asInterface turns it
                    // into null, the caller's own Stub when in-process, or a callback Proxy, which
                    // is what unregister receives.
                    this.unregister(ScannerCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                }
                case 2: {
                    parcel.enforceInterface("com.alipay.iot.iohub.ScannerInterface");
                    this.register(ScannerCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                }
                // Code 1 leaves the switch and is handled by the execute path below.
                case 1:
            }
            parcel.enforceInterface("com.alipay.iot.iohub.ScannerInterface");
            // The leading int mirrors the Proxy's marker: 0 means the Bundle was null, and
            // anything else means a Bundle follows in the parcel.
            Bundle bundle = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
            int result = this.execute(bundle);
            parcel2.writeNoException();
            // The result is written after writeNoException to match the Proxy, which calls
            // readException and then readInt.
            parcel2.writeInt(result);
            return true;
        }

        private static class Proxy implements ScannerInterface {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public int execute(Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                // This initial 0 is never returned: a normal exit returns the int read from the
                // reply, and any other exit throws.
                int result = 0;
                try {
                    parcel.writeInterfaceToken("com.alipay.iot.iohub.ScannerInterface");
                    // Writing a 1 or 0 marker first lets null be sent; the Stub reads this int
                    // before deciding whether to unparcel a Bundle.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(1, parcel, parcel2, 0);
                    parcel2.readException();
                    result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.iot.iohub.ScannerInterface";
            }

            public void register(ScannerCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.alipay.iot.iohub.ScannerInterface");
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                    return;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public void unregister(ScannerCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.alipay.iot.iohub.ScannerInterface");
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same layout as register, differing only in transaction code 3.
                    this.mRemote.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                    return;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }

}
