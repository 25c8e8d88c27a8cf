package com.ke51.pos.module.hardware.scales.util;

import java.util.Arrays;

/**
 * Cutting scale frames: both methods return null when the array is too short.
 */
public class ByteArrayUtil {

    /**
     * The array without its first n bytes.
     */
    public static byte[] byteArrayTrimHead(byte[] data, int n) {
        if (data == null || data.length < n) {
            return null;
        }
        return Arrays.copyOfRange(data, n, data.length);
    }

    /**
     * The first n bytes of the array.
     */
    public static byte[] byteArrayGetHead(byte[] data, int n) {
        if (data == null || data.length < n) {
            return null;
        }
        return Arrays.copyOfRange(data, 0, n);
    }
}
