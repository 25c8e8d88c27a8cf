/*
 * Payment reply wrapper that inherits whatever SXFCodePayResult holds and adds respData, the
 * payment-specific SXFRespPayResult, which is null until set.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFRespPayParams extends SXFCodePayResult {

    SXFRespPayResult respData;

    public SXFRespPayResult getRespData() {
        return respData;
    }

    public void setRespData(SXFRespPayResult respData) {
        this.respData = respData;
    }
}
