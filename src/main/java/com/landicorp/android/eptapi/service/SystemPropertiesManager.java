package com.landicorp.android.eptapi.service;

import java.lang.reflect.Method;

/**
 * Reads Android system properties through android.os.SystemProperties; when that class cannot be
 * reached the default is returned.
 */
public class SystemPropertiesManager {
    private SystemPropertiesManager() {
    }

    public static String getProperty(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
