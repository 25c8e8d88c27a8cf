package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

/**
 {
 "shop_id": "9",
 "no": "1630733076606555",
 "platform_trade_no": "312403306797749328",
 "price": "0.03",
 "errcode": "ok",
 "errmsg": "退款完成，等待平台打款！"
 }
 */


public class CancelPayDetail extends WwjResp {
    public String pay_method;//支付宝默认为 alipay，微信默认为 wechat
    public FeeInfo fee_info;//微信手续费信息，直接传递微信返回的 json 数据。支付宝支付此项默认为空
    public String pay_no;//支付退款单号成功后
    public String price;//总计支付
    /**
     * Status is a string code, so compare it as text such as "0" or "3".
     */
    public String status;//订单状态：0已退款 1退款失败 2退款处理中 3部分退款 4部分退款失败 5部分退款处理中
    /**
     * shop_id and no map to the same-named keys in the sample response above.
     */
    public String shop_id;
    public String no;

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

}
