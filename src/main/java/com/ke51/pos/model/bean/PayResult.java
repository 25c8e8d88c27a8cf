package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

/**
 *  => 0 =>  array (size=8)
 'shop_id' =>
 string '2' (length=1)
 'no' =>
 string '1671642993440714' (length=16)
 'platform_trade_no' =>
 string '312703311282859045' (length=18)
 'price' =>
 string '0.01' (length=4)
 'back_price' =>
 string '0.01' (length=4)
 'errcode' =>
 string 'ok' (length=2)
 'errmsg' =>
 string '支付完成！' (length=15)
 'point' => //会在支付返回数据里，还有积分相关的信息，比如 vip_account
 int 1501
 'pay_method' =>
 string 'wechat' (length=6)
 */

public class PayResult extends WwjResp {

    /**
     * The server's payment order number.
     */
    public String no;//服务端的支付订单编号

    /**
     * Total paid as a string, for example "0.01".
     */
    public String price;//总计支付
    public String shop_id;
    public String pay_no;
    public String pay_method;
    public FeeInfo fee_info;

}
