package com.ke51.pos.model.bean.sxf;

/**
 * Detail of a refund, a refund query or a cancel: tranSts is REFUNDSUC, PAYING or a failure state;
 * orderNo is this system's refund number and amt the refunded amount in yuan.
 */
public class SXFRespRefundResult {

    //商户号
    String mno;

    //商户退款单号
    String orderNo;

    //原订单号
    String origOrderNo;

    //交易状态
    String tranSts;

    //业务返回码
    String bizCode;

    //业务返回信息
    String bizMsg;

    //退款金额（元）
    String amt;

    //退款时间 yyyy-MM-dd HH:mm:ss
    String payTimeStr;

    //科技公司流水号
    String uuid;

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    /**
     * orderNo is the refund's own number; the paid order's number is origOrderNo.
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

    /**
     * REFUNDSUC marks a finished refund; PAYING means it is still pending, not failed.
     */
    public String getTranSts() {
        return tranSts;
    }

    public void setTranSts(String tranSts) {
        this.tranSts = tranSts;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public void setBizMsg(String bizMsg) {
        this.bizMsg = bizMsg;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * Text in yyyy-MM-dd HH:mm:ss, to be parsed with that pattern; it is not an epoch value.
     */
    public String getPayTimeStr() {
        return payTimeStr;
    }

    public void setPayTimeStr(String payTimeStr) {
        this.payTimeStr = payTimeStr;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
