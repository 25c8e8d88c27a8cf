/*
 * Groups a list of coupons, starting empty.
 */
package com.ke51.pos.module.order.model;

import java.util.ArrayList;
import java.util.List;

public class CouponBundle {
    public List<Coupon> couponList = new ArrayList<>();
}
