package com.mitator.recognition.config;

import android.content.Context;

/**
 * The application context of the recognition SDK, set on first use of SFAiFreshManager, and the
 * small helpers its caches share.
 */
public class AppContextHolder {
    /**
     * Null until it is set. SFConstant reads it without a check, so paths cannot be built before
     * then.
     */
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    /** The upload cache's clean-up switch kept in the SDK's preferences; def when unset. */
    public static int getStoredValue(Context context, int def) {
        return context.getSharedPreferences("sf_upload", Context.MODE_PRIVATE).getInt("clear_state", def);
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Surrounding whitespace is allowed. For example, " 42 " gives 42, while "4x", empty or null
     * text gives def.
     */
    public static int parseOrDefault(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
