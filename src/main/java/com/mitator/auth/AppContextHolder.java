/*
 * Keeps one shared application Context, which error-code text lookup reads.
 */
package com.mitator.auth;

import android.content.Context;

/**
 * 应用的上下文持有者
 */
public class AppContextHolder {
    public static Context context;
}
