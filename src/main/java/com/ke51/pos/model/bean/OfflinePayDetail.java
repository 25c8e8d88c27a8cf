/*
 * Holds the result of an offline payment: discount and total amounts, the member account, the
 * payment method and number, the fee details and a paylist of PayDetail entries, one per way of
 * paying. The fields are plain values behind getters and setters, with no logic or derived values.
 * Callers must expect null for any object or list field, since none is given a default.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.net.http.res.WwjResp;

import java.util.ArrayList;

/**
 {
 "remain_point": 100,
 "price": "0.02",
 "pay_method": "alipay",
 "pay_no": "201608051845211302",
 "remain_price": 1000,
 "paylist": [
 [
 "现金",
 "-E",
 "1.00"
 ],
 [
 "积分",
 "100",
 "1.00"
 ]
 ],
 "add_point": 100,
 "errmsg": "支付完成！",
 "fee_info": {
 "fee": "0.00",
 "back_price": "0.00"
 }
 }
 */

public class OfflinePayDetail extends WwjResp {

    /**
     * Kept as a string like the other amounts, so callers parse it before doing arithmetic.
     */
    public String discount_price;
    /**
     * 会员信息
     */
    private Member vip_account;
    public String price;

    /**
     *  现金   0 -E   1.00
     *  积分   +E   1.00
     *  余额   -E   1.00
     */
    private ArrayList<PayDetail> paylist;
    private String pay_method;
    public String openid;//微信支付宝交易号openid

    private FeeInfo fee_info;//微信手续费信息，直接传递微信返回的 json 数据。支付宝支付此项默认为空
    private String pay_no;//支付成功后

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show here too.
     */
    public ArrayList<PayDetail> getPaylist() {
        return paylist;
    }

    public void setPaylist(ArrayList<PayDetail> paylist) {
        this.paylist = paylist;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public FeeInfo getFee_info() {
        return fee_info;
    }

    public void setFee_info(FeeInfo fee_info) {
        this.fee_info = fee_info;
    }

    public String getPay_no() {
        return pay_no;
    }

    public void setPay_no(String pay_no) {
        this.pay_no = pay_no;
    }

    /**
     * Null unless it is set or filled in from the response.
     */
    public Member getVip_account() {
        return vip_account;
    }

    public void setVip_account(Member vip_account) {
        this.vip_account = vip_account;
    }
}
