package org.pelveno.balance.util;

/**
 * CRC and big-endian number helpers for the barcode scale protocol.
 */
public class CRC16Util {

    /**
     * CRC-16/XMODEM (poly 0x1021, init 0) of data, high byte first.
     */
    public static byte[] CRC_XModem(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                // Masks back to 16 bits, since the int shift would carry past bit 15. The bytes of
                // "123456789" give 31 C3.
                crc &= 0xFFFF;
            }
        }
        // Empty data gives 00 00.
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    /**
     * The low six bytes of n, high byte first.
     */
    public static byte[] toHH6(long n) {
        byte[] out = new byte[6];
        for (int i = 5; i >= 0; i--) {
            // Only the low 48 bits are kept: 1000 gives 00 00 00 00 03 E8.
            out[i] = (byte) (n & 0xFF);
            n >>= 8;
        }
        return out;
    }

    /**
     * Four bytes, high byte first, as an int.
     */
    public static int byteArrayToIntFour(byte[] b) {
        // Needs at least four bytes; any bytes after the fourth are ignored.
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }
}
