/*
 * Collects device facts as strings: model and manufacturer from Build, the Bluetooth address read
 * through the adapter's private mService object, the hardware address of the wlan0 or eth0
 * interface, and the total and free space of external storage and of the data partition. The two
 * address lookups return an empty string instead of throwing. The four size methods share size(),
 * and each builds a new StatFs for its path at call time.
 */
package com.mitator.auth.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with the licence requests.
 */
public class DeviceUtils {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Reads the adapter's mService field and calls its getAddress method by reflection. Any
     * Throwable, including one from a null adapter or a missing field or method, gives "". A null
     * service or a null address also gives "".
     */
    public static String getBtAddressByReflection() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            java.lang.reflect.Field field = BluetoothAdapter.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object bluetoothManagerService = field.get(adapter);
            if (bluetoothManagerService == null) {
                return "";
            }
            Object address = bluetoothManagerService.getClass().getMethod("getAddress").invoke(bluetoothManagerService);
            return address == null ? "" : address.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // Only interfaces named wlan0 or eth0, in any case, are considered, and the first of
            // them with a hardware address decides the result. Each byte becomes two upper-case
            // hex digits and a colon, and the last colon is cut, so bytes 0x00 0x1A give "00:1A".
            // An empty address gives "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()) && !"eth0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Total uses the block count and available uses the free block count. Either is multiplied by
     * the block size in bytes and formatted as a readable size.
     */
    private static String size(Context context, StatFs stat, boolean total) {
        long blocks = total ? stat.getBlockCountLong() : stat.getAvailableBlocksLong();
        return Formatter.formatFileSize(context, blocks * stat.getBlockSizeLong());
    }

    public static String getSDTotalSize(Context context) {
        return size(context, new StatFs(Environment.getExternalStorageDirectory().getPath()), true);
    }

    public static String getSdAvaliableSize(Context context) {
        return size(context, new StatFs(Environment.getExternalStorageDirectory().getPath()), false);
    }

    public static String getRomTotalSize(Context context) {
        return size(context, new StatFs(Environment.getDataDirectory().getPath()), true);
    }

    public static String getRomAvailableSize(Context context) {
        return size(context, new StatFs(Environment.getDataDirectory().getPath()), false);
    }
}
