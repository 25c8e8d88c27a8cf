/*
 * Holds the fields for creating a product quickly, with ids as ints and prices as floats. The
 * no-argument constructor starts from an empty name and barcode, a zero price and the unit "份".
 * The OrderPro constructor parses the order item's text ids and price through DecimalUtil.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.utils.DecimalUtil;

/** 快速创建一个商品，把一条订单信息转换为商品
 * */
public class QuickCreateProduct {
    public int proid; // 商品 id
    public String name; // 商品名称

    public int cate_id; // 商品分类id
    public String cate_name; // 商品分类名称
    public String bar_code; // 商品条码
    public float price; // 售价
    public float cost_price; // 成本价

    public String pic_url;

    public float inventory_num; // 库存数量
    public String unit_name; // 商品单位

    public int supplier_id; // 供应商
    public String supplier_name;
    public String category_name;
    public int category_id;

    public QuickCreateProduct() {
        name = "";
        bar_code = "";
        price = 0;
        unit_name = "份";
    }

    /**
     * Only proid, name, bar_code, price, cate_id and supplier_id are taken from the order item.
     * Unlike the no-argument constructor, unit_name stays null here.
     */
    public QuickCreateProduct(OrderPro orderPro) {
        proid = DecimalUtil.INSTANCE.parseInt(orderPro.proid);
        name = orderPro.getName();
        bar_code = orderPro.bar_code;
        price = DecimalUtil.INSTANCE.trim(orderPro.price);
        cate_id = DecimalUtil.INSTANCE.parseInt(orderPro.cate_id);
        supplier_id = DecimalUtil.INSTANCE.parseInt(orderPro.supplier_id);
    }
}
