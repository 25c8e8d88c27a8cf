/*
 * Packs a TMK export request: getBytes emits the public key bytes followed by an 8-byte MAC field,
 * and mAlgMode is not part of that output.
 */
package com.landicorp.pinpad;

import java.util.ArrayList;
import java.util.List;

public class TmkOutputDataIn {
    public int mAlgMode;//输出加密TMK数据使用的算法，以下算法的一种
    public static final int OUTPUT_ENC_TMK_BY_RSA = 0;//RSA算法
    public static final int OUTPUT_ENC_TMK_BY_SM2 = 1;//SM2算法
    public static final int OUTPUT_ENC_TMK_BY_ECC = 2;//ECC算法

    public static final int LEN_CRT_MAXLEN = 3072;//证书最大长度

    public byte[] mPuData;//公钥数据
    public byte[] mMac;//保留位，默认传8个字节的空就行

    public TmkOutputDataIn(int algMode, byte[] puData) {
        mAlgMode = algMode;
        mPuData = puData;
    }

    public byte[] getBytes() {
        byte[] bytesMac = new byte[8];
        // The caller's MAC is copied only when it is exactly 8 bytes long; null or any other
        // length leaves the field as 8 zero bytes.
        if (null != mMac && 8 == mMac.length) {
            System.arraycopy(mMac, 0, bytesMac, 0, 8);
        }

        List<byte[]> list = new ArrayList<byte[]>();
        list.add(mPuData);
        list.add(bytesMac);
        return Utils.sysCopy(list);
    }
}
