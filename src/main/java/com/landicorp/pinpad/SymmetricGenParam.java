/*
 * Carries a key handle, a key configuration and a key size for symmetric key generation. getBytes
 * concatenates the handle's bytes, the configuration's bytes and the size as an int, in that
 * order, so both objects must be non-null.
 */
package com.landicorp.pinpad;

import java.util.ArrayList;
import java.util.List;

public class SymmetricGenParam {
    private KeyHandle mKeyHandle;
    private KeyCfg mKeyCfg;
    private int mKeySize;

    public SymmetricGenParam(KeyHandle keyHandle, KeyCfg keyCfg, int keySize) {
        mKeyHandle = keyHandle;
        mKeyCfg = keyCfg;
        mKeySize = keySize;
    }


    public byte[] getBytes() {
        List<byte[]> list = new ArrayList<byte[]>();

        list.add(mKeyHandle.getBytes());
        list.add(mKeyCfg.getBytes());
        list.add(Utils.getBytes(mKeySize));

        return Utils.sysCopy(list);
    }
}
