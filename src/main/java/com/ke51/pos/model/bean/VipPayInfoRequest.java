/*
 * Request body built from an order: its number, a shop ID, a price string, one Pro per order
 * product and one Pay per payment method, each in the order's list order. Products keep their
 * price and quantity as floats, while payment prices are trimmed to strings by DecimalUtil. The
 * constructor never sets update_bonus_no.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.List;

public class VipPayInfoRequest {

    public String           no;
    public String           shop_id;
    public String           update_bonus_no;
    public String           price;
    public List<Pay> pay_list;
    public List<Pro> pro;

    public VipPayInfoRequest(Order order, String shopId, String price) {
        no = order.getNo();
        shop_id = shopId;
        this.price = price;
        pro = new ArrayList();
        for (OrderPro p : order.prolist) {
            Pro t = new Pro();
            t.proid = p.proid;
            // Uses getSingleRealPrice, and num is copied unformatted, unlike the Pay price below.
            t.price = p.getSingleRealPrice();
            t.num = p.num;
            t.activity_id = p.activity_id;
            pro.add(t);
        }
        pay_list = new ArrayList();
        for (PayMethod p : order.paymethod_list) {
            Pay t = new Pay();
            t.name = p.name;
            t.price = DecimalUtil.INSTANCE.trim2Str(p.price);
            t.type = p.type;
            t.pay_no = p.pay_no;
            pay_list.add(t);
        }
    }

    public static class Pay {

        public String name;
        public String pay_no;
        public String type;
        public String price;
    }

    public static class Pro {

        public String proid;
        public float  num;
        public float price;
        public String activity_id;
    }
}
