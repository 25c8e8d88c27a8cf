/*
 * Request body for cancelling an earlier payment. The payment is identified by merchant number and
 * original order number, both package-private Strings read and written only through the getters
 * and setters.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFReqPayCancelParams {

    //商户号
    String mno;

    //原订单号
    String origOrderNo;

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public String getOrigOrderNo() {
        return origOrderNo;
    }

    public void setOrigOrderNo(String origOrderNo) {
        this.origOrderNo = origOrderNo;
    }

}
