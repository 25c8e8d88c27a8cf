package com.landicorp.android.eptapi.service;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Client of the terminal's master controller service. Every request goes to the service binder
 * with the package name and request code first; without a bound service a request fails with
 * RequestException.
 */
public class MasterController {
    private static final int TXN_REQUEST = 1;
    private static final MasterController INSTANCE = new MasterController();

    private IBinder remoteService;
    private Context context;
    private final Map<String, List<RemoteListener>> listeners = new HashMap<>();
    private final Map<String, Integer> taskIds = new HashMap<>();
    private int nextListenerId = 1;

    private MasterController() {
    }

    public static MasterController getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the controller to the app context and the service binder, or unbinds it with null.
     */
    public synchronized void bind(Context context, IBinder service) {
        // Keeps only the application context, so a passed Activity is not retained.
        this.context = context == null ? null : context.getApplicationContext();
        this.remoteService = service;
        // Losing the service calls onCrash on every listener, but they stay installed and keep
        // their ids.
        if (service == null) {
            for (List<RemoteListener> list : listeners.values()) {
                for (RemoteListener l : list) {
                    l.onCrash();
                }
            }
        }
    }

    public Context getMasterControlContext() {
        return context;
    }

    public String getDefaultAppName() {
        // Returns an empty name while unbound.
        return context == null ? "" : context.getPackageName();
    }

    public synchronized IBinder getRemoteService() throws RequestException {
        // A dead binder counts as unbound too.
        if (remoteService == null || !remoteService.isBinderAlive()) {
            throw new RequestException("master controller service is not available");
        }
        return remoteService;
    }

    public synchronized void setTaskID(String packageName, int taskId) {
        taskIds.put(packageName, taskId);
    }

    public void request(String packageName, int code, Parcel data) throws RequestException {
        // Callers that want no reply get a temporary parcel, recycled even when the request fails.
        Parcel reply = Parcel.obtain();
        try {
            request(packageName, code, data, reply);
        } finally {
            reply.recycle();
        }
    }

    public void request(String packageName, int code, Parcel data, Parcel reply) throws RequestException {
        // Throws before any parcel is obtained, so an unavailable service leaves nothing to
        // recycle.
        IBinder service = getRemoteService();
        Parcel send = Parcel.obtain();
        try {
            send.writeString(packageName);
            send.writeInt(code);
            // The caller's data is copied whole after the header; it is not recycled here and
            // stays the caller's to free.
            send.appendFrom(data, 0, data.dataSize());
            // Flags 0 make a blocking call that waits for the reply.
            service.transact(TXN_REQUEST, send, reply, 0);
            // Rewinds so the caller reads the reply from its start.
            reply.setDataPosition(0);
        } catch (RemoteException e) {
            throw new RequestException("request " + code + " failed", e);
        } finally {
            send.recycle();
        }
    }

    /**
     * Sends a request whose answer comes later as an event to the listener.
     */
    public void requestCallback(String packageName, int code, Parcel data, RemoteListener listener)
            throws RequestException {
        // Installed before sending so an event that arrives right after the request is not missed;
        // removed again if sending fails.
        installListener(packageName, listener);
        try {
            request(packageName, code, data);
        } catch (RequestException e) {
            uninstallListener(packageName, listener);
            throw e;
        }
    }

    public synchronized void installListener(String packageName, RemoteListener listener) {
        List<RemoteListener> list = listeners.get(packageName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(packageName, list);
        }
        // Ids are unique within this controller and never reused.
        listener.setListenerId(nextListenerId++);
        list.add(listener);
    }

    public synchronized void uninstallListener(String packageName, RemoteListener listener) {
        List<RemoteListener> list = listeners.get(packageName);
        // onDetached runs only if the listener was in the list, so removing it twice detaches it
        // once.
        if (list != null && list.remove(listener)) {
            listener.onDetached();
        }
    }

    public synchronized void uninstallListener(String packageName, int listenerId) {
        List<RemoteListener> list = listeners.get(packageName);
        if (list == null) {
            return;
        }
        // Removing through the iterator lets several matches go in one pass without
        // ConcurrentModificationException.
        for (Iterator<RemoteListener> it = list.iterator(); it.hasNext(); ) {
            RemoteListener l = it.next();
            if (l.getListenerId() == listenerId) {
                it.remove();
                l.onDetached();
            }
        }
    }

    public synchronized void uninstallListeners(String packageName, int eventId) {
        List<RemoteListener> list = listeners.get(packageName);
        if (list == null) {
            return;
        }
        for (Iterator<RemoteListener> it = list.iterator(); it.hasNext(); ) {
            RemoteListener l = it.next();
            // Removes every listener of the package for that event.
            if (l.getEventId() == eventId) {
                it.remove();
                l.onDetached();
            }
        }
    }
}
