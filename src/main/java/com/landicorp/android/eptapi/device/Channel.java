package com.landicorp.android.eptapi.device;

/**
 * How a UART device is reached: wired, or through a WiFi or Bluetooth dock.
 */
public enum Channel {
    /**
     * Only WIRED is a direct port; WIFI and BT go through a dock.
     */
    WIRED,
    WIFI,
    BT
}
