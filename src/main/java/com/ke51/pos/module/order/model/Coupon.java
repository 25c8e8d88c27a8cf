/*
 * Describes one coupon: identity, barcode, name, type, price, QR image link and printed texts.
 */
package com.ke51.pos.module.order.model;

public class Coupon {
    public String id;
    public String bar_code; // 优惠券条形码
    public String name;     // 优惠券名称
    public String type;
    public float price;
    public String qr_code_url;
    public String bottom_text;
    public String remark;   // 使用备注信息
}
