/*
 * Describes a shopping card by number, name, password, end time and sale status. Price and gift
 * amount are kept as text and read as floats through DecimalUtil.trim.
 */
package com.ke51.pos.model.bean;

import android.text.TextUtils;

import com.ke51.pos.utils.DecimalUtil;

public class ShoppingCard {
    public String no;//实体卡号
    public String name;//名称
    public String password;

    public String end_time; //截止时间
    public String sale_status;//销售状态，如“正常”、“预售”

    private String price;//售价
    public float getPrice() {
        return DecimalUtil.INSTANCE.trim(price);
    }

    private String handsel_price;//赠送金额
    public float getGiftPrice() {
        return DecimalUtil.INSTANCE.trim(handsel_price);
    }

    /**
     * The status checks match the exact strings "正常" and "预售", so a null or empty status is
     * neither.
     */
    public boolean isNormalStatus () {
        return !TextUtils.isEmpty(sale_status) && sale_status.equals("正常");
    }

    public boolean isPreSaleStatus() {
        return !TextUtils.isEmpty(sale_status) && sale_status.equals("预售");
    }
}
