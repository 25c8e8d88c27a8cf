/*
 * WwjResp that adds one field, pay_no.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

public class VipPayResult extends WwjResp {

    public String pay_no;
}
