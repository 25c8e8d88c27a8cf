/*
 * Sign-in reply wrapper that inherits whatever SXFCodePayResult holds and adds respData, the
 * sign-in-specific SXFRespSigninResult, which is null until set.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFRespSigninParams extends SXFCodePayResult {

    SXFRespSigninResult respData;

    public SXFRespSigninResult getRespData() {
        return respData;
    }

    public void setRespData(SXFRespSigninResult respData) {
        this.respData = respData;
    }
}
