package com.sunmi.reader.usbhid;

/**
 * A plain holder: the error counter of an SLE4428/5528 card and the bytes read with it.
 */
public class Acr1281USLE4428and5528ErrCnt {
    public byte cnt;
    /**
     * Filled by sle4428And5528ReadErrCnt, which copies up to two bytes here.
     */
    public byte[] dummy;
}
