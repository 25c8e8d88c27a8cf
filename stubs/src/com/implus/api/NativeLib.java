package com.implus.api;

import android.content.Context;

/**
 * Stand-in for the Implus system API loader. The API is served by the vendor's native library on
 * Gliss devices only; no such library is here, so load gives null (no manager).
 */
public class NativeLib {
    public static ImplusApi load(Context context, String libPath) {
        return null;
    }
}
