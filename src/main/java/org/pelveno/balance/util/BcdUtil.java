package org.pelveno.balance.util;

/**
 * Packed BCD conversion for the barcode scale protocol.
 */
public class BcdUtil {

    /**
     * Packs decimal digits two per byte, high digit first, left-padded with zeros to at least six
     * digits (three bytes) and to an even count: "123" gives 00 01 23.
     */
    public static byte[] str2Bcd(String digits) {
        StringBuilder sb = new StringBuilder(digits);
        // Pads to six digits, then to an even count: "12345" becomes "012345", and "1234567"
        // becomes "01234567". Null input throws.
        while (sb.length() < 6 || sb.length() % 2 != 0) {
            sb.insert(0, '0');
        }
        byte[] out = new byte[sb.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(sb.charAt(2 * i), 10);
            int lo = Character.digit(sb.charAt(2 * i + 1), 10);
            // A non-digit gives -1 from Character.digit and is packed as 0: "12a" gives 00 01 20.
            out[i] = (byte) ((Math.max(hi, 0) << 4) | Math.max(lo, 0));
        }
        return out;
    }
}
