package com.landicorp.android.eptapi.utils;

/**
 * Keys of the per-app device caches: the package name, then the device names, joined by '#'.
 */
public class DeviceKeys {
    private static final String SEPARATOR = "#";

    private DeviceKeys() {
    }

    public static String createKey(String packageName, String... names) {
        StringBuilder sb = new StringBuilder(packageName);
        for (String name : names) {
            sb.append(SEPARATOR).append(name);
        }
        return sb.toString();
    }

    public static boolean matchPackageName(String key, String packageName) {
        return key != null && packageName != null && key.startsWith(packageName + SEPARATOR);
    }
}
