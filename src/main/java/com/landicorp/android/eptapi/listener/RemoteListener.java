package com.landicorp.android.eptapi.listener;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.PausableHandler;

/**
 * A listener for events of the master controller service, installed under its event id.
 */
public abstract class RemoteListener {
    private PausableHandler handler;
    private boolean runOnIPCThread;
    /**
     * Stays -1 until installed; MasterController gives each install a new id, counting up from 1.
     */
    private int listenerId = -1;
    private String packageName;

    public RemoteListener() {
    }

    public RemoteListener(PausableHandler handler) {
        this.handler = handler;
    }

    public abstract int getEventId();

    protected abstract void onListened(Parcel data);

    /**
     * Called after the controller removes this listener.
     */
    public void onDetached() {
    }

    /**
     * Called when the service binding is dropped; the listener stays installed.
     */
    public void onCrash() {
    }

    protected final void setRunOnIPCThread() {
        runOnIPCThread = true;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getListenerId() {
        return listenerId;
    }

    public final void setListenerId(int listenerId) {
        this.listenerId = listenerId;
    }
}
