/*
 * Holds a terminal's TUSN, MAC and type, exposes them as strings, and packs them as: type, TUSN
 * length, 64-byte TUSN buffer, MAC length, 8-byte MAC buffer.
 */
package com.landicorp.pinpad;

import java.util.ArrayList;
import java.util.List;

public class TusnInfo {
    public byte[] mTusn;
    public byte[] mMac;
    public int mTerminalType;


    public String getTusn() {
        if(null == mTusn) {
            return null;
        }

        return  new String(mTusn);
    }

    public String getMac() {
        if (null == mMac) {
            return null;
        }

        return new String(mMac);
    }

    public int getTerminalType() {
        return mTerminalType;
    }


    public byte[] getBytes() {
        byte[] tusn = new byte[64];
        byte[] mac = new byte[8];

        int len = 0;

        List<byte[]> list = new ArrayList<byte[]>();

        list.add(Utils.getBytes(mTerminalType));

        if (null != mTusn) {
            // The length field keeps the full source length even when the copy stops at 64, so a
            // 70-byte TUSN is written as length 70 with 64 data bytes. The MAC follows the same
            // rule at 8 bytes.
            len = mTusn.length;
            System.arraycopy(mTusn, 0, tusn, 0, len <= 64 ? len : 64);
        }

        list.add(Utils.getBytes(len));
        list.add(tusn);

        len = 0;
        if (null != mMac) {
            len = mMac.length;
            System.arraycopy(mMac, 0, mac, 0, len <= 8 ? len : 8);
        }

        list.add(Utils.getBytes(len));
        list.add(mac);

        return Utils.sysCopy(list);
    }
}
