package org.pelveno.balance.util;

/**
 * Big-endian byte and number conversion for the barcode scale protocol.
 */
public class HexUtil {

    /**
     * n as four bytes, high byte first.
     */
    public static byte[] intToByteArray(int n) {
        // Example: 258 gives 00 00 01 02.
        return new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }

    /**
     * Four bytes from offset, high byte first.
     */
    public static int bytesToInt(byte[] b, int offset) {
        // Needs four bytes from offset on, or it throws.
        return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16)
                | ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
    }

    /**
     * All the bytes, high byte first.
     */
    public static int bytesToInt(byte[] b) {
        int n = 0;
        for (byte x : b) {
            // With more than four bytes, only the last four survive the shifts. Empty input gives
            // 0.
            n = (n << 8) | (x & 0xFF);
        }
        return n;
    }

    /**
     * Up to eight bytes as a long, low byte first when littleEndian.
     */
    public static long getLong(byte[] b, boolean littleEndian) {
        long n = 0;
        for (int i = 0; i < b.length; i++) {
            // Example: 01 02 gives 513 little-endian and 258 big-endian. Past eight bytes, only
            // the last eight read survive.
            int idx = littleEndian ? b.length - 1 - i : i;
            n = (n << 8) | (b[idx] & 0xFF);
        }
        return n;
    }
}
