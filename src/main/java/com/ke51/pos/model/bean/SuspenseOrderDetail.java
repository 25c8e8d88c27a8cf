/*
 * Holds an order response: error code, message and alert, the order itself, its product list and
 * cancel reasons. getOrder picks whichever of the two order fields is filled. The nested Order
 * classifies itself as an online-mall order by its type string and, within that, as self-pickup or
 * delivery by its delivery_type string. Each ProductList line can flatten its sub-products into
 * one comma-separated name string.
 */
package com.ke51.pos.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SuspenseOrderDetail {

    public String errcode;
    public String errmsg;
    public String alert;
    public Order  order;
    public Order  order_detail;
    public ArrayList<Product>             prolist      = new ArrayList();
    public ArrayList<RefusalReason>       cancel_data  = new ArrayList();

    /**
     * Returns order when it is set and otherwise order_detail, so callers get one order whichever
     * field was filled; if both are null the result is null.
     */
    public Order getOrder() {
        if (order != null) {
            return order;
        }
        return order_detail;
    }

    public static class Order {

        public String id;
        public String no;
        public String day_serial_num;
        public String status;
        public String type;
        public String name;
        public String tel;
        public String address;
        public String remark;
        public String price;
        public String delivery_price;
        public String package_price;
        public String original_price;
        public String discount_price;
        public String service_time;
        public String code;
        public String create_time;
        public String third_type;
        public String order_type;
        public String delivery_type;
        public List<ProductList>     product_list      = new ArrayList();
        public List<PayDetail>       pay_detail        = new ArrayList();
        public List<ArrayList< String >> print_data = new ArrayList();

        /**
         * Writes "" back into delivery_type when it is null or empty, so later direct reads of the
         * field also see "" instead of null.
         */
        public String getDeliveryType() {
            if (TextUtils.isEmpty(delivery_type)) {
                delivery_type = "";
            }
            return delivery_type;
        }

        public boolean isMallOrder() {
            return !TextUtils.isEmpty(type) && type.equals("线上商城订单");
        }

        /**
         * Only mall orders qualify. The equals is called on the constant, so a null delivery_type
         * gives false rather than throwing; isMallDeliveryOrder below works the same way.
         */
        public boolean isMallSelfPickupOrder() {
            if (!isMallOrder()) {
                return false;
            }
            return "自提".equals(delivery_type);
        }

        public boolean isMallDeliveryOrder() {
            if (!isMallOrder()) {
                return false;
            }
            return "外送".equals(delivery_type);
        }

        public static class ProductList {

            public String product_id;
            public String product_category_id;
            public String product_style_id;
            public String product_name;
            public String flavor;
            public String product_price;
            public String num;
            public String price;
            public String package_price;
            public String unit_name;
            public ArrayList<ProductList> sub_prolist;

            /**
             * Joins the children's names with commas and then drops the trailing comma, so
             * children A and B give "A,B," and then "A,B". A null or empty sub_prolist gives "".
             */
            public String getChildStr() {
                String childStr = "";
                if (sub_prolist != null) {
                    for (ProductList child : sub_prolist) {
                        childStr += child.product_name + ",";
                    }
                    if (childStr.length() > 1) {
                        childStr = childStr.substring(0, childStr.length() - 1);
                    }
                }
                return childStr;
            }
        }
    }

}
