/*
 * Forwards each dual-screen operation to a remote service and turns connection problems into
 * integer codes instead of exceptions. The single instance holds the service interface, which
 * DualScreenService sets through attachImpl when the service connects and clears through
 * detachImpl when it disconnects or its binder dies. Each public method builds an InvokeWrapper
 * whose onInvoke makes one remote call. invoke first checks that the interface is set and its
 * binder alive, returning 65281 otherwise, and maps a RemoteException to 65280. Any other value is
 * the service's own result, returned unchanged.
 */
package com.landicorp.android.eptapi.dualscreen;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.dualscreenmanager.aidl.IDataListener;
import com.android.dualscreenmanager.aidl.IDualScreenManagerService;
import com.landicorp.android.eptapi.log.Logger;

import java.util.List;

class DualScreenProxy implements DualScreenManager {
    static final Logger logger = Logger.getLogger(DualScreenProxy.class);

    /**
     * Eagerly built singleton; its dsmService field is the shared state that every wrapper reads.
     */
    private static final DualScreenProxy instance = new DualScreenProxy();

    /**
     * Null until attachImpl runs and again after detachImpl; while it is null, every operation
     * returns 65281 without a remote call.
     */
    private IDualScreenManagerService dsmService;

    private DualScreenProxy() {}

    public static DualScreenProxy getInstance() {
        return instance;
    }

    public void attachImpl(IBinder service) {
        // Stub.asInterface wraps the raw binder as the service interface, giving a local object in
        // the same process or a proxy across processes.
        dsmService = IDualScreenManagerService.Stub.asInterface(service);
    }

    public void detachImpl() {
        dsmService = null;
    }

    @Override
    public int startOnSubScreen(final String packageName, final String className, final byte[] data) {
        // The anonymous wrapper captures the arguments; the remote call happens only inside
        // invoke, after the availability check.
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.startOnSubScreen(packageName, className, data);
            }
        }.invoke();
    }

    @Override
    public int startActivityOnSubScreen(final Intent contentInfo) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.startActivityOnSubScreen(contentInfo);
            }
        }.invoke();
    }

    @Override
    public int setSubScreenApp(final String packageName) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.setSubScreenApp(packageName);
            }
        }.invoke();
    }

    @Override
    public int getSubScreenApps(final List<String> packageNames) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getSubScreenApps(packageNames);
            }
        }.invoke();
    }

    @Override
    public int removeSubScreenApp(final String packageName) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.removeSubScreenApp(packageName);
            }
        }.invoke();
    }

    @Override
    public int getCurrentMode() {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getCurrentMode();
            }
        }.invoke();
    }

    @Override
    public int getWindowDisplayScreen(final IBinder windowToken) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getWindowDisplayScreen(windowToken);
            }
        }.invoke();
    }

    @Override
    public int getSubScreenTouchable() {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getSubScreenTouchable();
            }
        }.invoke();
    }

    @Override
    public int setSubScreenTouchable(final boolean isTouchable) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.setSubScreenTouchable(isTouchable);
            }
        }.invoke();
    }
    @Override
    public int getSubScreenButtonEnable() {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getSubScreenButtonEnable();
            }
        }.invoke();
    }
    @Override
    public int setSubScreenButtonEnable(final boolean isButtonEnable) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.setSubScreenButtonEnable(isButtonEnable);
            }
        }.invoke();
    }
    @Override
    public int getSubScreenFocus() {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getSubScreenFocus();
            }
        }.invoke();
    }
    @Override
    public int setSubScreenFocus(final boolean withFocus) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.setSubScreenFocus(withFocus);
            }
        }.invoke();
    }

    @Override
    public int getSubScreenBrightness() {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getSubScreenBrightness();
            }
        }.invoke();
    }

    @Override
    public int setSubScreenBrightness(final int brightness) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.setSubScreenBrightness(brightness);
            }
        }.invoke();
    }

    @Override
    public int getSubScreenKeepScreenOn() {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getSubScreenKeepScreenOn();
            }
        }.invoke();
    }

    @Override
    public int setSubScreenKeepScreenOn(final boolean isKeepScreen) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.setSubScreenKeepScreenOn(isKeepScreen);
            }
        }.invoke();
    }

    @Override
    public int registerDataListener(final String packageName, final DataListener listener) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                // Each registration wraps the caller's DataListener in a new IDataListener stub.
                // Data pushed by the service arrives on a binder thread, not the main thread, and
                // is forwarded to the listener; with a null listener the data is dropped.
                return dsmService.registerDataListener(packageName, new IDataListener.Stub(){
                    @Override
                    public void onReceive(byte[] data) {
                        if (listener != null) listener.onReceive(data);
                    }
                });
            }
        }.invoke();
    }

    @Override
    public int unregisterDataListener(final String packageName) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.unregisterDataListener(packageName);
            }
        }.invoke();
    }

    @Override
    public int sendData(final String packageName, final byte[] data) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.sendData(packageName, data);
            }
        }.invoke();
    }

    @Override
    public int setMirrorMainScreenByForce(final boolean isForceMirror) {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.setMirrorMainScreenByForce(isForceMirror);
            }
        }.invoke();
    }

    @Override
    public int getMirrorMainScreenByForce() {
        return new InvokeWrapper() {
            @Override
            protected int onInvoke() throws RemoteException {
                return dsmService.getMirrorMainScreenByForce();
            }
        }.invoke();
    }

    /**
     * A non-static inner class, so each invoke reads the proxy's current dsmService at call time
     * rather than a value fixed when the wrapper was built.
     */
    private abstract class InvokeWrapper {
        // 65281: service not available, 65280: remote call failed
        public final int invoke() {
            int retCode = 65281;
            // A binder that is set but dead is treated like a missing one, for example when the
            // service process has exited before detachImpl runs.
            if (dsmService == null || !dsmService.asBinder().isBinderAlive()) {
                logger.error("/// InvokeWrapper | dsmService is down!!!");
                return retCode;
            }

            try {
                retCode = onInvoke();
            }
            catch (RemoteException e) {
                e.printStackTrace();
                retCode = 65280;
            }
            return retCode;
        }

        /**
         * Subclasses make exactly one remote call through dsmService and return its code; invoke
         * has already checked that the interface was set and its binder alive.
         */
        protected abstract int onInvoke() throws RemoteException;
    }
}
