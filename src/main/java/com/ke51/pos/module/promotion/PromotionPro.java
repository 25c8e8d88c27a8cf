/*
 * Describes one product inside a promotion. Numeric fields arrive as strings and are parsed by
 * getters; the product is matched to order lines by product id plus SKU.
 */
package com.ke51.pos.module.promotion;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.OrderPro;

public class PromotionPro {
    public String id;
    public String proid;
    public String activity_id;
    public String sku_no;
    public String bar_code;
    public String product_name;
    public String team;
    public float num;                //购买数量
    public String unit_name;         //单位名称
    public String specification;     //规格
    public String price;             //商品价格
    public String bonus;             //赠送数量
    public String discount;          //等比折扣
    public String special_price;         //特价
    public String status;
    public int is_fixed;
    public String create_time;
    public String name;
    public String need_num;
    public float per_order_limit;


    /**
     * Overloads rather than overrides Object.equals. The SKU is compared with the order line's
     * style_id.
     */
    public boolean equals(OrderPro pro){
        String skuNo = getSkuNo();
        return proid.equals(pro.proid) && skuNo.equals(pro.style_id);
    }

    public String getSkuNo(){
        // A missing SKU becomes "0" and is written back, so ids built from it stay consistent.
        if(TextUtils.isEmpty(sku_no)){
            sku_no = "0";
        }
        return sku_no;
    }

    public boolean enable(){
        return !TextUtils.isEmpty(status) && status.equals("启用");
    }

    public float getNeed_num(){
        // Float.valueOf throws on a null or non-numeric string.
        return Float.valueOf(need_num);
    }

    public float getSpecial_price(){
        return Float.valueOf(special_price);
    }

    public float getPrice(){
        return Float.valueOf(price);
    }
}
