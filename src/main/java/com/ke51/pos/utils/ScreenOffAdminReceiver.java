package com.ke51.pos.utils;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin receiver that lets MainAct lock the screen (DevicePolicyManager.lockNow).
 */
public class ScreenOffAdminReceiver extends DeviceAdminReceiver {
}
