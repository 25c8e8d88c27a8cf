package com.landicorp.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Names a key in the PIN pad: its key system and its index, 4 bytes each, little-endian.
 */
public class KeyHandle implements Parcelable {
    private static final int LEN = 8;
    private final int mKeySystem;
    private final int mKeyIndex;

    public KeyHandle(int keySystem, int keyIndex) {
        mKeySystem = keySystem;
        mKeyIndex = keyIndex;
    }

    /**
     * Reads the first 8 bytes; null when fewer are given.
     */
    public static KeyHandle createFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < LEN) {
            return null;
        }
        return new KeyHandle(readInt(bytes, 0), readInt(bytes, 4));
    }

    static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16)
                | ((b[off + 3] & 0xFF) << 24);
    }

    public byte[] getBytes() {
        return Utils.sysCopy(Arrays.asList(Utils.getBytes(mKeySystem), Utils.getBytes(mKeyIndex)));
    }

    @Override
    public String toString() {
        return "{mKeySystem : " + mKeySystem + ", mKeyIndex : " + mKeyIndex + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mKeySystem);
        dest.writeInt(mKeyIndex);
    }

    public static final Creator<KeyHandle> CREATOR = new Creator<KeyHandle>() {
        @Override
        public KeyHandle createFromParcel(Parcel in) {
            return new KeyHandle(in.readInt(), in.readInt());
        }

        @Override
        public KeyHandle[] newArray(int size) {
            return new KeyHandle[size];
        }
    };
}
