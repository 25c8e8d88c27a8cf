package com.landicorp.pinpad;

import android.util.Log;

import java.util.Arrays;

/**
 * A key's configuration: its usage and its attributes, 4 bytes each, little-endian.
 */
public class KeyCfg {
    private static final int LEN = 8;
    private final int mUsage;
    private final int mAttribute;

    public KeyCfg(int usage, int attribute) {
        mUsage = usage;
        mAttribute = attribute;
    }

    /**
     * Reads the first 8 bytes; null when fewer are given.
     */
    public static KeyCfg createFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < LEN) {
            return null;
        }
        return new KeyCfg(KeyHandle.readInt(bytes, 0), KeyHandle.readInt(bytes, 4));
    }

    public byte[] getBytes() {
        return Utils.sysCopy(Arrays.asList(Utils.getBytes(mUsage), Utils.getBytes(mAttribute)));
    }

    public void dump(String logTag, int numTabs) {
        String strTabs = Utils.getIndentStr(numTabs);
        Log.d(logTag, strTabs + "mUsage : " + mUsage);
        Log.d(logTag, strTabs + "mAttribute : " + mAttribute);
    }
}
