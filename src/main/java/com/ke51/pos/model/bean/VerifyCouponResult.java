package com.ke51.pos.model.bean;

import com.ke51.pos.module.order.model.Coupon;
import com.ke51.pos.net.http.res.Tp5Resp;

/**
 * Coupon verification response whose payload is the verified Coupon.
 */
public class VerifyCouponResult extends Tp5Resp<Coupon> {

}
