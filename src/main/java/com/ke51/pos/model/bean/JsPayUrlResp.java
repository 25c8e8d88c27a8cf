/*
 * Response carrying the redirect URL returned for a payment request.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

public class JsPayUrlResp extends WwjResp {

    public String url;//跳转微信的地址

}
