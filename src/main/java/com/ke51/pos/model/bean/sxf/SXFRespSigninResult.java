package com.ke51.pos.model.bean.sxf;

/**
 * Detail of a terminal sign-in: the key that signs later requests, the device number and the
 * merchant number the terminal belongs to.
 */
public class SXFRespSigninResult {

    //商户号
    String mno;

    //终端密钥
    String terminalKey;

    //机具号
    String deviceNo;

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    /**
     * The key that signs later requests comes from sign-in; nothing here derives it.
     */
    public String getTerminalKey() {
        return terminalKey;
    }

    public void setTerminalKey(String terminalKey) {
        this.terminalKey = terminalKey;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
