/*
 * Wraps one private SharedPreferences file, chosen by name, for boolean flags.
 */
package com.mitator.recognition.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named shared-preferences file of the recognition SDK.
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, without reporting a
        // result.
        sp.edit().putBoolean(key, value).apply();
    }
}
