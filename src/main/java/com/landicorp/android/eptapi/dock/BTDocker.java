/*
 * Caches one BTDocker per package and one DockPort per package, docker and port name, so repeated
 * lookups return the same objects. Creating a BTDocker opens the native dock at once, so this
 * happens once per key. Both caches are static and are never emptied.
 */
package com.landicorp.android.eptapi.dock;

import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Bluetooth dock, one instance per app, with its serial ports.
 */
public class BTDocker extends Docker {
    /**
     * Keyed by DeviceKeys.createKey of the package name and DOCKER_BT.
     */
    private static final Map<String, BTDocker> DOCKERS = new ConcurrentHashMap<String, BTDocker>();
    private static final Map<String, DockPort> SERIAL_PORTS = new ConcurrentHashMap<String, DockPort>();

    private BTDocker(String packageName, String dockName) {
        super(packageName, dockName);
        nativeDockerOpen(dockName);
    }

    public static BTDocker getInstance(String packageName) {
        Precondition.checkNotEmpty(packageName);
        // Locking here makes the lookup and the insert one step. Without it, two concurrent
        // callers could both build a BTDocker, and the constructor's native open would run twice;
        // the concurrent map alone would not prevent that.
        synchronized (DOCKERS) {
            String key = DeviceKeys.createKey(packageName, DOCKER_BT);
            BTDocker instance = DOCKERS.get(key);
            if (instance == null) {
                instance = new BTDocker(packageName, DOCKER_BT);
                DOCKERS.put(key, instance);
            }
            return instance;
        }
    }

    public DockPort getDockPort(String dpName) {
        Precondition.checkNotEmpty(dpName);
        synchronized (SERIAL_PORTS) {
            // The key includes the package and docker, so ports with the same name in different
            // packages stay separate.
            String key = DeviceKeys.createKey(packageName, dockerName, dpName);
            DockPort instance = SERIAL_PORTS.get(key);
            if (instance == null) {
                instance = new DockPort(packageName, dockerName, dpName);
                SERIAL_PORTS.put(key, instance);
            }
            return instance;
        }
    }
}
