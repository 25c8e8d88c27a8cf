/*
 * Binds to the dual-screen manager service and keeps DualScreenProxy's binder in step with the
 * connection. init must supply a Context before connect is called. connect either reports ready at
 * once when a live binder is held or starts an explicit bind. The connection callbacks and a death
 * recipient attach or detach the binder in the proxy and notify the single pending listener, which
 * is cleared after any one notification.
 */
package com.landicorp.android.eptapi.dualscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.landicorp.android.eptapi.log.Logger;

class DualScreenService {
    static final Logger logger = Logger.getLogger(DualScreenService.class);

    private static final DualScreenService INSTANCE = new DualScreenService();

    /**
     * Set only by init; connect and disconnect use it.
     */
    private Context mContext;
    private IBinder serviceBinder;
    private DSMConnectListener listener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DualScreenService() {}
    public static DualScreenService me() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        mContext = ctx;
    }

    public void connect(DSMConnectListener listener) {
        // Replaces any pending listener, so only the latest caller is notified.
        this.listener = listener;
        if (isConnected()) {
            notifyReady();
            return ;
        }

        Intent intent = new Intent();
        intent.setClassName(
                "com.android.dualscreenmanager",
                "com.android.dualscreenmanager.DualScreenManagerService"
        );
        // BIND_AUTO_CREATE starts the service if needed; a true result only means binding began,
        // and readiness arrives later in onServiceConnected.
        boolean isSuc = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        logger.warn("----------------- bind service[com.android.dualscreenmanager] "+(isSuc ? "success":"fail")+"---------------------");
        if(!isSuc) {
            notifyError();
        }
    }

    public void disconnect() {
        if (isConnected()) {
            logger.warn("----------------- unbind service[com.android.dualscreenmanager] ---------------------");
            mContext.unbindService(serviceConnection);

            // Cleared before detaching, so the caller gets no callback for a disconnect it asked
            // for.
            listener = null;
            detachService();
        }
    }

    private boolean isConnected() {
        // A binder that is present but dead counts as disconnected, so connect binds again.
        return serviceBinder != null && serviceBinder.isBinderAlive();
    }

    private void linkToDeath(final IBinder serviceBinder) {
        if(serviceBinder != null) {
            try {
                // On binder death the proxy is detached first, so proxy calls made from the
                // onDisconnect callback already return 65281.
                serviceBinder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        logger.error("------------- service [com.android.dualscreenmanager] binder died!!!-------------");
                        detachService();

                        notifyDisconnect();
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void attachService(IBinder serviceBinder) {
        this.serviceBinder = serviceBinder;
        DualScreenProxy.getInstance().attachImpl(serviceBinder);

        linkToDeath(this.serviceBinder);
    }

    private void detachService() {
        serviceBinder = null;
        DualScreenProxy.getInstance().detachImpl();
    }

    private void notifyReady() {
        if(listener != null) {
            // The listener gets no binder; calls go through DualScreenProxy instead.
            listener.onReady(null);

            // Clearing after each notification makes a listener one-shot: after onReady, a later
            // death or disconnect reaches no one until connect is called again.
            listener = null;
        }
    }

    private void notifyError() {
        if(listener != null) {
            listener.onError();

            listener = null;
        }
    }

    private void notifyDisconnect() {
        if(listener != null) {
            listener.onDisconnect();

            listener = null;
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.debug("------------- service [com.android.dualscreenmanager] connected! -------------");
            attachService(service);
            notifyReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.error("------------- service [com.android.dualscreenmanager] disconnected! -------------");
            detachService();

            notifyDisconnect();
        }
    };
}
