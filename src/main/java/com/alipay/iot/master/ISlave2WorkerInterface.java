/*
 * Declares the binder interface through which a slave sends heartbeats, each carrying an
 * identifier string. Its Stub attaches itself under the descriptor so that asInterface resolves it
 * locally.
 */
package com.alipay.iot.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IoT master's worker, which keeps its slave services alive.
 */
public interface ISlave2WorkerInterface extends IInterface {
    void heartbeat(String identifier) throws RemoteException;

    abstract class Stub extends Binder implements ISlave2WorkerInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.master.ISlave2WorkerInterface";

        public Stub() {
            // Binds this stub to DESCRIPTOR so that a same-process queryLocalInterface finds it.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service answers in this process only; any other binder is refused. */
        public static ISlave2WorkerInterface asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives null.
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISlave2WorkerInterface) {
                return (ISlave2WorkerInterface) iin;
            }
            throw new IllegalArgumentException("not a ISlave2WorkerInterface binder: " + obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }
    }
}
