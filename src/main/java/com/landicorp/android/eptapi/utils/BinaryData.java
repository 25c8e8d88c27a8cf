package com.landicorp.android.eptapi.utils;

/**
 * Data exchanged with the EMV kernel as a byte block: a series of BER-TLV items.
 */
public abstract class BinaryData {
    private byte[] data = new byte[0];

    public byte[] toBinary() {
        return data;
    }

    public void fromBinary(byte[] bytes) {
        this.data = bytes == null ? new byte[0] : bytes;
    }

    /**
     * Value of the first item with the given tag, or null.
     */
    protected byte[] getTagValue(int tag) {
        int i = 0;
        while (i < data.length) {
            int t = data[i++] & 0xFF;
            if ((t & 0x1F) == 0x1F) {
                do {
                    t = (t << 8) | (data[i] & 0xFF);
                } while ((data[i++] & 0x80) != 0);
            }
            int len = data[i++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            if (t == tag) {
                byte[] value = new byte[len];
                System.arraycopy(data, i, value, 0, len);
                return value;
            }
            i += len;
        }
        return null;
    }
}
