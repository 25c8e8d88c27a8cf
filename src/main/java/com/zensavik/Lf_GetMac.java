/*
 * Finds a MAC address string for the device by trying three sources in turn. First the interface
 * holding the first non-loopback IPv4 address, then the first interface reporting a hardware
 * address, then the HWaddr line of busybox ifconfig. The first two sources give uppercase,
 * colon-separated hex; the last returns text cut from the command output or a fixed placeholder.
 */
package com.zensavik;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Lf_GetMac {
	public static String Lf_GetMacInfo(Context context) {
		String macIP = "";
		// Each getter runs once for the emptiness test and again for the returned value, so a
		// chosen source is queried twice.
		if (!TextUtils.isEmpty(getMacAddress())) {
			macIP = getMacAddress();
		} else if (!TextUtils.isEmpty(getMachineHardwareAddress())) {
			macIP = getMachineHardwareAddress();
		} else {
			macIP = getLocalMacAddressFromBusybox();
		}
		return macIP;

	}

	/**
	 * 通过busybox ifconfig获取mac地址
	 */
	public static String getLocalMacAddressFromBusybox() {

		String result = "";
		String Mac = "";
		result = callCmd("busybox ifconfig", "HWaddr");

		// 如果返回的result == null，则说明没有找到包含HWaddr的行
		if (result == null) {
			return "02:00:00:00:00:00";
		}

		// 对该行数据进行解析
		// 例如：eth0 Link encap:Ethernet HWaddr 00:16:E8:3E:DF:67

		if (result.length() > 0 && result.contains("HWaddr") == true) {
			// The substring starts just after "HWaddr", at the space, and stops one character
			// before the line end. For "... HWaddr 00:16:E8:3E:DF:67 " it yields "
			// 00:16:E8:3E:DF:67", with the leading space kept.
			Mac = result.substring(result.indexOf("HWaddr") + 6,
					result.length() - 1);
			result = Mac;
		}
		return result;
	}

	private static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// Reading stops at the first line containing the filter, and the lines collected
			// before it are overwritten below. The result is that line, null when no line matched,
			// or the initial value if the command failed.
			while ((line = br.readLine()) != null
					&& line.contains(filter) == false) {
				result += line;
			}

			result = line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getMachineHardwareAddress() {

		Enumeration<NetworkInterface> interfaces = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		String hardWareAddress = null;
		NetworkInterface iF = null;
		if (interfaces == null) {
			return null;
		}
		while (interfaces.hasMoreElements()) {
			iF = interfaces.nextElement();
			try {
				hardWareAddress =  bytesToString(iF.getHardwareAddress());
				if ( hardWareAddress!= null)
					break;
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}

		return hardWareAddress;
	}

	/***
	 * byte转为String
	 */
	private static String bytesToString(byte []bytes) {
		if (bytes == null  || bytes.length == 0) {
			return null;
		}
		StringBuilder buf = new StringBuilder();
		for (byte b : bytes) {
			// %02X on a byte prints its unsigned value, so -1 becomes FF; the trailing colon is
			// removed below.
			buf.append(String.format("%02X:", b));
		}
		if (buf.length()>0) {
			buf.deleteCharAt(buf.length() - 1);
		}
		return buf.toString();
	}
	/**
	 * 获取移动设备本地IP
	 */
	private static InetAddress getLocalInetAddress() {
		InetAddress ip = null;
		try {
			// 列举
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface
					.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {// 是否还有元素
				NetworkInterface ni = en_netInterface
						.nextElement();// 得到下一个元素
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();// 得到一个ip地址的列举
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();
					// Only a non-loopback address whose text has no colon, that is an IPv4
					// address, is kept. Otherwise ip is reset so that a rejected last address is
					// not returned.
					if (!ip.isLoopbackAddress()
							&& ip.getHostAddress().indexOf(":") == -1)
						break;
					else
						ip = null;
				}

				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * 返回本地mac address地址
	 */
	public static String getMacAddress() {
		String str = null;
		try {
			InetAddress inetAddress = getLocalInetAddress();
			// If no address was found, getByInetAddress receives null and throws, and the empty
			// catch turns that into a null return.
			NetworkInterface ne = NetworkInterface.getByInetAddress(inetAddress);
			byte[] macBytes = ne.getHardwareAddress();
			StringBuffer res1 = new StringBuffer();
			for (int i = 0; i < macBytes.length; i++) {
				if (i != 0) {
					res1.append(':');
				}
				String s = Integer.toHexString(macBytes[i] & 0xFF);
				// 0 + s is string concatenation that pads a single hex digit: 0x0A gives "a", then
				// "0a", and is uppercased to "0A".
				res1.append(s.length() == 1 ? 0 + s : s);
			}
			return res1.toString().toUpperCase();

		} catch (Exception e) {
		}
		return str;
	}
}
