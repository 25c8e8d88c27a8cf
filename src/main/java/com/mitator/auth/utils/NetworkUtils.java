/*
 * Finds a local IP address by walking the network interfaces, and returns "" on any error or when
 * none matches.
 */
package com.mitator.auth.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {
    /** The first non-loopback address, IPv4 or IPv6 as asked; "" when there is none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    // With useIPv4 false, any non-IPv4 address matches. The first match in the
                    // system's enumeration order wins.
                    if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getLocalIpAddress(Context context) {
        // Always asks for IPv4.
        return getIPAddress(true);
    }
}
