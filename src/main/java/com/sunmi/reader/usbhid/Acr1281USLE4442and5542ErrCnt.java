package com.sunmi.reader.usbhid;

/**
 * A plain holder: the error counter of an SLE4442/5542 card and the bytes read with it.
 */
public class Acr1281USLE4442and5542ErrCnt {
    public byte cnt;
    /**
     * Filled by sle4442And5542ReadErrCnt, which copies up to three bytes here.
     */
    public byte[] dummy;
}
