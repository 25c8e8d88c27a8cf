/*
 * Holds one payment result as plain String fields with a getter and setter for each; amounts,
 * times and codes are kept as text and are never parsed or checked here.
 */
package com.ke51.pos.model.bean.sxf;

/**
 * Detail of a reverse-scan payment or of its query: tranSts is SUCCESS, PAYING or a failure state,
 * payType names the wallet (01 Alipay, 02 WeChat, 03 UnionPay, 04 digital RMB).
 */
public class SXFRespPayResult {

    //商户号
    String mno;

    //商户订单号
    String orderNo;

    //退款单号
    String refundNo;

    //交易状态
    String tranSts;

    //业务返回码
    String bizCode;

    //业务返回信息
    String bizMsg;

    //支付渠道
    String payType;

    //订单金额（元）
    String amt;

    //实收金额（元）
    String settleAmt;

    //支付渠道流水号
    String transactionId;

    //科技公司流水号
    String uuid;

    //支付时间
    String payTime;

    /**
     * Each field is null until it is set.
     */
    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    /**
     * Returned as text, so callers compare it to values such as SUCCESS or PAYING.
     */
    public String getTranSts() {
        return tranSts;
    }

    public void setTranSts(String tranSts) {
        this.tranSts = tranSts;
    }

    /**
     * bizCode and bizMsg are separate from the common code and msg of SXFCodePayResult and
     * describe this payment's own outcome.
     */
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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * A decimal string, so it must be parsed before any arithmetic or comparison with settleAmt.
     */
    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * Also a decimal string; it may differ from amt, so the two are not interchangeable.
     */
    public String getSettleAmt() {
        return settleAmt;
    }

    public void setSettleAmt(String settleAmt) {
        this.settleAmt = settleAmt;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returned exactly as received, with no date parsing or format check.
     */
    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
