/*
 * Tp5Resp whose payload, Result, holds a Member and an update_bonus string.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.net.http.res.Tp5Resp;

import java.io.Serializable;

public class VipPayInfoResult extends Tp5Resp<VipPayInfoResult.Result> implements Serializable {

    public static class Result {

        public Member vip;
        public String update_bonus;
    }
}
