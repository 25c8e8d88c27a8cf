package com.landicorp.pinpad;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Little-endian packing of the PIN pad's data blocks, and dump helpers shared with
 * com.landicorp.security.common.Utils.
 */
public class Utils {
    private Utils() {
    }

    public static byte[] getBytes(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    public static byte[] getBytes(short value) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array();
    }

    /**
     * Reads the first two bytes as an unsigned little-endian short.
     */
    public static int getShort(byte[] bytes) {
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
    }

    /**
     * Joins the arrays in order; null entries are skipped.
     */
    public static byte[] sysCopy(List<byte[]> list) {
        int len = 0;
        for (byte[] b : list) {
            len += b == null ? 0 : b.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] b : list) {
            if (b != null) {
                System.arraycopy(b, 0, out, pos, b.length);
                pos += b.length;
            }
        }
        return out;
    }

    public static String getIndentStr(int indentTimes) {
        return com.landicorp.security.common.Utils.getIndentStr(indentTimes);
    }

    public static void dumpByteArray(String tag, byte[] array, int indentTimes) {
        com.landicorp.security.common.Utils.dumpByteArray(tag, array, indentTimes);
    }
}
