/*
 * WwjResp that adds the member's wallet balance and bonus points, both as strings.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

public class UpdateBonusResult extends WwjResp {

    public String wallet;  //余额
    public String bonus;  //积分
}
