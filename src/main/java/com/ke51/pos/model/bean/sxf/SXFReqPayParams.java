/*
 * Parameters for a scan-to-pay request, where a scanner-read payment code is charged against a
 * merchant's order. The constructor fills seven fields. antShopId, terminalParams, businessParams
 * and couponDetail start null and change only through their setters. Every value, the amount
 * included, is a String, so number formatting is up to whoever builds the object.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFReqPayParams {

    //商户号
    String mno;

    //订单号
    String orderNo;

    //支付条码，扫码枪扫到的二维码值
    String payCode;

    //金额（元）
    String amt;

    //第三方门店编号
    String storeId;

    /**
     * The constructor never sets this field, so it stays null unless setAntShopId is called.
     */
    String antShopId;

    //场景
    String scene;

    //终端参数
    String terminalParams;

    //商户自定义参数
    String businessParams;

    //设备独立公网ip
    String trmIp;

    //优惠详情
    String couponDetail;

    /**
     * Parameter order differs from field order: storeId comes before trmIp, and scene is last.
     * Since all seven are Strings, a swap still compiles. The amount is text in yuan, as in new
     * SXFReqPayParams(mno, orderNo, code, "12.50", storeId, ip, scene).
     */
    public SXFReqPayParams(String mno, String orderNo, String payCode, String amt, String storeId, String trmIp, String scene) {
        this.mno = mno;
        this.orderNo = orderNo;
        this.payCode = payCode;
        this.amt = amt;
        this.storeId = storeId;
        this.trmIp = trmIp;
        this.scene = scene;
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

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getAntShopId() {
        return antShopId;
    }

    public void setAntShopId(String antShopId) {
        this.antShopId = antShopId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTerminalParams() {
        return terminalParams;
    }

    public void setTerminalParams(String terminalParams) {
        this.terminalParams = terminalParams;
    }

    public String getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(String businessParams) {
        this.businessParams = businessParams;
    }

    public String getTrmIp() {
        return trmIp;
    }

    public void setTrmIp(String trmIp) {
        this.trmIp = trmIp;
    }

    public String getCouponDetail() {
        return couponDetail;
    }

    public void setCouponDetail(String couponDetail) {
        this.couponDetail = couponDetail;
    }

}
