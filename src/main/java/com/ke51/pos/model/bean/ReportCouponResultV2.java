/*
 * Response whose result holds a list of coupons, each with a number, name, remark, bottom text and
 * url.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.Tp5Resp;

import java.util.List;

public class ReportCouponResultV2 extends Tp5Resp<ReportCouponResultV2.Result> {

    public static class Result {
        public List<Coup> coupon_list;
    }

    public static class Coup {
        public String no;
        public String name;
        public String remark;// 备注
        public String bottom_text;// 底部文案
        public String url;
    }
}
