/*
 * Lists serial device paths the app can open by probing fixed names under /dev. Directory entries
 * contribute their readable and writable children; every other entry is a prefix tried with
 * numeric suffixes.
 */
package com.ke51.pos.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 串口查找类
 * 
 * 此类可枚举设备中出现的所有串口设备.
 * 
 * 例如：
 * /dev/ttyS0   /dev/ttyUSB0 ，/dev/ttyAMA0 ，
 * 等..
 */
public class SerialPortFinder {
	private static final String TAG = "SerialPortFinder";

	/**
	 * Entries that are directories are listed; the rest serve as name prefixes.
	 */
	private static final String[] SERIAL_PORTS = {
			"/dev/ttyS",
			"/dev/ttyUSB",
			"/dev/ttyACM",
			"/dev/ttyAMA",
			"/dev/serial/by-id",
			"/dev/serial/by-path"};

	/**
	 * 获取串口列表
	 * @return 串口列表
	 */
	public static List<String> getSerialPortList() {
		try {
			List<String> devices = new ArrayList<String>();
			for(String port : SERIAL_PORTS){
				File portFile = new File(port);
				if (portFile.isDirectory()) {
					File[] children = portFile.listFiles();
					if (children != null) {
						for (File file : children) {
							if (file.canRead() && file.canWrite()) {
								devices.add(file.getAbsolutePath());
							}
						}
					}
				} else {
					// For example /dev/ttyS yields candidates /dev/ttyS0 through /dev/ttyS255;
					// only files that exist and are readable and writable are kept.
					for (int i = 0; i < 256; i++) {
						File file = new File(String.format("%s%d", port, i));
						if (file.exists() && file.canRead() && file.canWrite()) {
							devices.add(file.getAbsolutePath());
						}
					}
				}
			}
			return devices;
		} catch (Exception e) {
			// Any exception, such as a SecurityException from a file check, throws away partial
			// results and an empty list is returned.
			e.printStackTrace();
		}
		return new ArrayList<String>();
	}
}
