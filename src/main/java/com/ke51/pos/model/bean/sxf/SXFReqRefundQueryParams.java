package com.ke51.pos.model.bean.sxf;

/**
 * Query parameters of a refund query: the merchant number, the refund number and the third-party
 * store id.
 */
public class SXFReqRefundQueryParams {

    //商户号
    String mno;

    //商户退款单号
    String orderNo;

    //第三方门店编号
    String storeId;

    /**
     * Arguments are in the order mno, orderNo, storeId; orderNo is the refund's number, not the
     * paid order's.
     */
    public SXFReqRefundQueryParams(String mno, String orderNo, String storeId) {
        this.mno = mno;
        this.orderNo = orderNo;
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

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
