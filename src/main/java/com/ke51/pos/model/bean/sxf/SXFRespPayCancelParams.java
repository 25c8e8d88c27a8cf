package com.ke51.pos.model.bean.sxf;

/**
 * Cancel response. The common result fields come from SXFCodePayResult, and respData holds the
 * cancel detail.
 */
public class SXFRespPayCancelParams extends SXFCodePayResult {

    /**
     * A cancel answer uses the refund detail type, so its tranSts is read as for refunds.
     */
    SXFRespRefundResult respData;

    public SXFRespRefundResult getRespData() {
        return respData;
    }

    public void setRespData(SXFRespRefundResult respData) {
        this.respData = respData;
    }
}
