/*
 * Plain data holder for a coupon's verify token, code, id and ticket list.
 */
package com.ke51.pos.model.bean;

import java.util.ArrayList;

public class CouponMTDY {

    public String verify_token;
    public String code;
    public long coupon_id;
    public ArrayList<TicketInf> coupon_list;
}
