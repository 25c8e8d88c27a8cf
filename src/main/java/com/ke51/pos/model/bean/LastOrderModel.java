/*
 * Holds a summary of the last finished order, all as strings: finish time, total, change, discount
 * and product count.
 */
package com.ke51.pos.model.bean;

import java.io.Serializable;

public class LastOrderModel implements Serializable {

    public String finish_time;

    public String total_price;

    public String change_price;

    public String discount_price;

    public String pro_count;

    /**
     * Arguments are stored in the order finish, total, change, discount, count, with no parsing or
     * checks.
     */
    public LastOrderModel(String finish, String total, String change, String discount, String pro_count) {
        this.finish_time = finish;
        this.total_price = total;
        this.change_price = change;
        this.discount_price = discount;
        this.pro_count = pro_count;
    }
}
