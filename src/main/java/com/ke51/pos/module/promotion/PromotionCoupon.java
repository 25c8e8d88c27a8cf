/*
 * Plain data holder for one entry of a promotion's coupon list.
 */
package com.ke51.pos.module.promotion;

public class PromotionCoupon {
    public String coupon_id;
    public String title;
    public String name;
    public float price;
    public float full;
}
