/*
 * Parameters for a refund request. It carries the merchant's new refund number in orderNo, the
 * original order and refund numbers it refers back to, the amount in yuan as text, a refund
 * password, the terminal IP and the store id. The constructor sets all eight fields, and no setter
 * checks anything.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFReqRefundParams {

    //商户号
    String mno;

    //商户系统退款单号
    String orderNo;

    //原订单号
    String origOrderNo;

    //原退款单号
    String origRefundNo;

    //金额（元）
    String amt;

    //退款密码
    String refundPass;

    //设备独立公网ip
    String trmIp;

    //第三方门店编号
    String storeId;

    /**
     * Eight String arguments in field order. Because they share one type, swapping orderNo and
     * origOrderNo compiles but points the refund at the wrong numbers, so follow this order, e.g.
     * (mno, refundNo, saleNo, null, "5.00", pass, ip, storeId).
     */
    public SXFReqRefundParams(String mno, String orderNo, String origOrderNo, String origRefundNo, String amt, String refundPass, String trmIp, String storeId) {
        this.mno = mno;
        this.orderNo = orderNo;
        this.origOrderNo = origOrderNo;
        this.origRefundNo = origRefundNo;
        this.amt = amt;
        this.refundPass = refundPass;
        this.trmIp = trmIp;
        this.storeId = storeId;
    }


    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    /**
     * orderNo holds this refund's own number. The sale being refunded goes in origOrderNo.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrigOrderNo() {
        return origOrderNo;
    }

    public void setOrigOrderNo(String origOrderNo) {
        this.origOrderNo = origOrderNo;
    }

    public String getOrigRefundNo() {
        return origRefundNo;
    }

    public void setOrigRefundNo(String origRefundNo) {
        this.origRefundNo = origRefundNo;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getRefundPass() {
        return refundPass;
    }

    public void setRefundPass(String refundPass) {
        this.refundPass = refundPass;
    }

    public String getTrmIp() {
        return trmIp;
    }

    public void setTrmIp(String trmIp) {
        this.trmIp = trmIp;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
