package com.landicorp.android.eptapi.service;

import com.landicorp.android.eptapi.listener.RemoteListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Listeners an app has started, saved under a local id per package so they can be found and
 * uninstalled later.
 */
public class ServiceVariable {
    private static final Map<String, Map<Integer, RemoteListener>> LISTENERS = new HashMap<>();
    private static int nextId = 1;

    private ServiceVariable() {
    }

    public static synchronized int saveListener(String packageName, RemoteListener listener) {
        Map<Integer, RemoteListener> map = LISTENERS.get(packageName);
        if (map == null) {
            map = new HashMap<>();
            LISTENERS.put(packageName, map);
        }
        int id = nextId++;
        map.put(id, listener);
        return id;
    }

    public static synchronized RemoteListener getListener(String packageName, int id) {
        Map<Integer, RemoteListener> map = LISTENERS.get(packageName);
        return map == null ? null : map.get(id);
    }

    /**
     * Returns the id the listener was installed with at the master controller, or null when no
     * listener was saved under this id.
     */
    public static synchronized Integer removeListener(String packageName, int id) {
        Map<Integer, RemoteListener> map = LISTENERS.get(packageName);
        if (map == null) {
            return null;
        }
        RemoteListener listener = map.remove(id);
        return listener == null ? null : listener.getListenerId();
    }
}
