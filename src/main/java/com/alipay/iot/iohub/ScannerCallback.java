/*
 * Binder plumbing for a callback that delivers one scan result: either decoded data with its
 * symbology, or a failure reason. Stub is the receiving side: it unpacks incoming transactions and
 * calls the abstract methods. Proxy is the sending side: it packs the same strings into a Parcel
 * and transacts. Both sides must agree on the descriptor, the transaction codes and the order in
 * which strings are written and read.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ScannerCallback extends IInterface {
    public void onScanFailure(String reason) throws RemoteException;

    public void onScanSuccess(String data, String symbology) throws RemoteException;

    public static abstract class Stub extends Binder implements ScannerCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.ScannerCallback";
        /**
         * These codes must equal the literals the Proxy passes to transact: 1 for success and 2
         * for failure.
         */
        static final int TRANSACTION_onScanFailure = 2;
        static final int TRANSACTION_onScanSuccess = 1;

        /**
         * Attaching this object under the descriptor is what lets asInterface in the same process
         * return it directly instead of wrapping it.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScannerCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local ScannerCallback is returned as is, so calls stay in-process; any other
            // binder is wrapped in a Proxy that marshals each call.
            return ((queryLocalInterface == null) || !(queryLocalInterface instanceof ScannerCallback)) ? new Proxy(iBinder)
                                                                                                     : (ScannerCallback)queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, parcel, parcel2, flags);
                }
                // Replies with the descriptor only and skips enforceInterface, so a caller can
                // learn the interface name without sending a token.
                case 1598968902: {
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // Rejects the call unless the sender wrote this descriptor as its token; the
                    // two strings are then read in the Proxy's write order, data before symbology.
                    parcel.enforceInterface(DESCRIPTOR);
                    this.onScanSuccess(parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    return true;
                }
                // Code 2 leaves the switch and falls through to the failure handling below.
                case 2:
            }
            parcel.enforceInterface(DESCRIPTOR);
            this.onScanFailure(parcel.readString());
            parcel2.writeNoException();
            return true;
        }

        private static class Proxy implements ScannerCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.iot.iohub.ScannerCallback";
            }

            public void onScanFailure(String reason) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.alipay.iot.iohub.ScannerCallback");
                    parcel.writeString(reason);
                    // Flag 0 makes this a blocking call that waits for the reply; readException
                    // then rethrows any exception the receiving side reported.
                    this.mRemote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                    return;
                }
                finally {
                    // Both pooled parcels are returned in finally, even when transact or
                    // readException throws.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public void onScanSuccess(String data, String symbology) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.alipay.iot.iohub.ScannerCallback");
                    parcel.writeString(data);
                    parcel.writeString(symbology);
                    this.mRemote.transact(1, parcel, parcel2, 0);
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
