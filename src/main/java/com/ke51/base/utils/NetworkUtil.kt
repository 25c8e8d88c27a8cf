/*
 * Walks the device's network interfaces and returns the first non-loopback address of the
 * requested family as text, or an empty string when none is found or enumeration fails. Interfaces
 * that are down are skipped, and the first match ends the search, so the result depends on the
 * order the interfaces and their addresses are listed in.
 */
package com.ke51.base.utils

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale

object NetworkUtil {
    /**
     * 获取第一个已启用网卡上的非回环ip地址，IPv6地址去掉%后的部分并转为大写
     */
    fun getIPAddress(useIPv4: Boolean): String {
        try {
            var en: Enumeration<NetworkInterface>
            en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                var en2: NetworkInterface
                en2 = en.nextElement()
                if (en2.isUp) {
                    var address: Enumeration<InetAddress>
                    address = en2.getInetAddresses()
                    while (address.hasMoreElements()) {
                        var inetAddress: InetAddress
                        inetAddress = address.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            val addr = inetAddress.hostAddress
                            if (addr != null) {
                                val isIPv4 = addr.indexOf(':') < 0
                                if (useIPv4) {
                                    if (isIPv4) {
                                        return addr
                                    }
                                } else {
                                    if (!isIPv4) {
                                        val delim = addr.indexOf('%')
                                        // The scope part after % is dropped and hex letters are
                                        // uppercased with Locale.ROOT, so "fe80::1%wlan0" becomes
                                        // "FE80::1" in any locale.
                                        return if (delim < 0) addr.uppercase(Locale.ROOT) else addr.substring(
                                            0,
                                            delim
                                        ).uppercase(
                                            Locale.ROOT
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        // Reached when no address matched, or after a SocketException was printed.
        return ""
    }
}
