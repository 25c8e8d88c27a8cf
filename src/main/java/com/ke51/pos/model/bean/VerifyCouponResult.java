package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.Tp5Resp;

/**
 * Coupon verification response whose payload is a DiscountCoupon.
 */
public class VerifyCouponResult extends Tp5Resp<DiscountCoupon> {

}
