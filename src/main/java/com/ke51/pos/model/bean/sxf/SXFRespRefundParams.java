/*
 * Refund reply wrapper that inherits whatever SXFCodePayResult holds and adds respData, the
 * refund-specific SXFRespRefundResult, which is null until set.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFRespRefundParams extends SXFCodePayResult {

    SXFRespRefundResult respData;

    public SXFRespRefundResult getRespData() {
        return respData;
    }

    public void setRespData(SXFRespRefundResult respData) {
        this.respData = respData;
    }
}
