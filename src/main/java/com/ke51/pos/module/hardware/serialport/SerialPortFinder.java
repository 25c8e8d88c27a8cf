/*
 * Finds serial devices that this process can both read and write, and returns their absolute
 * paths. Each entry in the table is either a directory, whose readable and writable entries are
 * all taken, or a path prefix that is probed with numeric suffixes.
 */
package com.ke51.pos.module.hardware.serialport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SerialPortFinder {
    private static final String TAG = "SerialPortFinder";

    /**
     * Each entry is used as a directory when one exists at that path; otherwise it is treated as a
     * prefix for numbered device files.
     */
    private static final String[] SERIAL_PORTS = new String[]{
            "/dev/ttyS",
            "/dev/ttyUSB",
            "/dev/ttyACM",
            "/dev/ttyAMA",
            "/dev/serial/by-id",
            "/dev/serial/by-path"
    };

    public static List<String> getSerialPortList() {
        try {
            List<String> portPaths = new ArrayList<>();

            for (String portPath : SERIAL_PORTS) {
                File port = new File(portPath);

                if (port.isDirectory()) {
                    File[] candidates = port.listFiles();

                    if (candidates != null) {
                        for (File candidateDevice : candidates) {
                            if (candidateDevice.canRead() && candidateDevice.canWrite()) {
                                portPaths.add(candidateDevice.getAbsolutePath());
                            }
                        }
                    }
                }
                else {
                    // Probes suffixes 0 to 255. For example, "/dev/ttyS" with a counter of 3 gives
                    // "/dev/ttyS3", which is kept only if it exists and is readable and writable.
                    int devIterator = 0;

                    while (devIterator < 256) {
                        File device = new File(String.format("%s%d", portPath, devIterator++));

                        if (device.exists() && device.canRead() && device.canWrite()) {
                           portPaths.add(device.getAbsolutePath());
                        }
                    }
                }
            }

            return portPaths;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
