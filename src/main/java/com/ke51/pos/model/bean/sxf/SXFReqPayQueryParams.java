/*
 * Parameters for querying a transaction by merchant number, order number, refund number and store
 * id. The constructor sets all four without checks, so any of them may be null.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFReqPayQueryParams {

    //商户号
    String mno;

    //订单号
    String orderNo;

    //退款单号
    String refundNo;

    //第三方门店编号
    String storeId;

    /**
     * Takes mno, orderNo, refundNo, storeId in that order. Swapping the two number arguments would
     * still compile, because all four are Strings.
     */
    public SXFReqPayQueryParams(String mno, String orderNo, String refundNo, String storeId) {
        this.mno = mno;
        this.orderNo = orderNo;
        this.refundNo = refundNo;
        this.storeId = storeId;
    }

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

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
