/*
 * Two static helpers: one reads the system's list of enabled accessibility services, and the other
 * opens the settings screen where the user can enable one.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The accessibility service the IoT SDK may ask the user to switch on.
 */
public class AccessUtils {
    public static boolean isAccessibilityEnabled(Context context, String serviceName) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A substring test on the colon-separated setting, so a name contained in another enabled
        // entry also matches. A null or empty setting gives false.
        return !TextUtils.isEmpty(enabled) && enabled.contains(serviceName);
    }

    public static void configAccessibility(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // This flag is required when context is not an Activity; without it, starting an activity
        // from such a context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
