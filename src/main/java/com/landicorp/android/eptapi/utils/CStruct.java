package com.landicorp.android.eptapi.utils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A Java mirror of a C struct: the members named by getDeclaredMemberNames, in that order, laid
 * out as little-endian ints and byte arrays.
 */
public abstract class CStruct {
    protected abstract String[] getDeclaredMemberNames();

    /**
     * Copies src into the fixed-size dst, cut to its size, the rest zeroed.
     */
    protected static void setBytes(byte[] dst, byte[] src) {
        java.util.Arrays.fill(dst, (byte) 0);
        if (src != null) {
            System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
        }
    }

    public byte[] toBytes() {
        try {
            int size = 0;
            for (String name : getDeclaredMemberNames()) {
                Object v = field(name).get(this);
                size += v instanceof byte[] ? ((byte[]) v).length : 4;
            }
            ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            for (String name : getDeclaredMemberNames()) {
                Object v = field(name).get(this);
                if (v instanceof byte[]) {
                    buf.put((byte[]) v);
                } else {
                    buf.putInt(((Number) v).intValue());
                }
            }
            return buf.array();
        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field field(String name) throws NoSuchFieldException {
        Field f = getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
