/*
 * Parameters for a terminal sign-in, carrying the maker number and the terminal serial number.
 * Both are set by the constructor and can be replaced through the setters.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFReqSigninParams {

    //厂商编号
    String firmNo;

    //终端序列号
    String serialNo;

    /**
     * firmNo comes first, then serialNo. Both are Strings, so the types do not catch a swapped
     * order.
     */
    public SXFReqSigninParams(String firmNo, String serialNo) {
        this.firmNo = firmNo;
        this.serialNo = serialNo;
    }

    public String getFirmNo() {
        return firmNo;
    }

    public void setFirmNo(String firmNo) {
        this.firmNo = firmNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
