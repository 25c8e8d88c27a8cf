/*
 * Holds a recharge response: the shop name and one order detail with the order number, creation
 * time, recharge amount, the member's card data and the payment split by method.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

import java.util.List;

public class RechargeResult extends WwjResp {

    public String shop_name;
    public OrderDetailBean order_detail;


    public static class OrderDetailBean {

        public String no;
        public String create_time;
        public String recharge_price;
        public VipBean vip;
        /**
         * One entry per payment method, each with its amount as text.
         */
        public List<PaydetailBean> paydetail;

        public static class VipBean {

            public String name;
            public String card_no;
            public String tel;
            public String vip_price_index;
            public String password;
            public String wallet;
            public String bonus;
            public float discount_rate;
        }

        public static class PaydetailBean {
            public String pay_method;
            public String price;

        }
    }
}
