/*
 * Holds one order line's product data copied from a ProductItem, plus an optional selected style
 * that overrides the line's price, stock and shown name. The constructor fills fields from the
 * item and, when the item is a Product, takes its stock sum and quantity as well. setStyle later
 * switches the line to a StyleList, clearing that style's VIP prices and product link and copying
 * its stock and id into the line. makeJson turns a list of lines into JSON through JsonUtil.
 */
package com.ke51.pos.model;

import com.ke51.pos.model.bean.Product;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.scale.util.DecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndentPro implements Serializable {
    public String name;
    private String price;

    /**
     * A selected style's price wins over the line's own string, so once setStyle has run, setPrice
     * no longer changes what this returns; the chosen string goes through DecimalUtil.trim with 3.
     */
    public float getPrice() {
        return DecimalUtil.trim(selStyle != null ? selStyle.getPrice() : price, 3);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String cost_price;//成本价元
    public String stock;
    public String bar_code;
    public String barCode;
    public String unit_name;
    public String original_price;//	不参与活动原始商品单价
    public String discount;//	商品活动优惠,负数
    public float amount;
    public List<StyleList> style_list;
    public StyleList selStyle;//当前商品的商品款式
    public String proid;
    public String id;
    public String style_id = "";
    public String stock_num;
    public float realNum;

    public IndentPro() {
    }

    /**
     * skuNo is taken first as style_id and the stock is formatted by DecimalUtil.trim2Str with 4;
     * a Product then replaces the stock with its own stock_sum, and replaces style_id only when
     * its style is set.
     */
    public IndentPro(ProductItem productItem) {
        proid = productItem.getProId();
        barCode = productItem.getBarcode();
        name = productItem.getName();
        unit_name = productItem.getUnitName();
        price = productItem.getPrice();
        cost_price = productItem.getCost_price();
        style_list = new ArrayList<>();
        style_id = productItem.getSkuNo();
        stock_num = DecimalUtil.trim2Str(productItem.getStockNum(), 4);
        if(productItem instanceof Product){
            final Product product = ((Product) productItem);
            if(product.style != null) {
                style_id = product.getStyleId();
            }
            stock_num = product.getStock_sum();
            amount = DecimalUtil.trim(product.getNum());
        }
        for(StyleList style : style_list) {
            style.setVip_price(null);
            style.product = null;
        }
    }

    /**
     * A null or empty list gives an empty string, not an empty JSON array.
     */
    public static String makeJson(List<IndentPro> list) {
        if (list == null || list.size() == 0) return "";
        return JsonUtil.INSTANCE.toJson(list);
    }

    /**
     * With a style selected, its name is added in parentheses, e.g. name Cola and style 500ml give
     * Cola(500ml).
     */
    public String getName() {
        if(selStyle != null) {
            return name + "(" + selStyle.getName() + ")";
        } else {
            return name;
        }
    }

    public String getStockNum() {
        return selStyle != null ? selStyle.getStock_sum() : stock_num;
    }

    /**
     * styleList must not be null; its vip_price and product are cleared on the passed object
     * itself, so the caller's StyleList changes too.
     */
    public void setStyle(StyleList styleList) {
        selStyle = styleList;
        styleList.setVip_price(null);
        styleList.product = null;
        stock_num = styleList.getStock_sum();
        style_id = styleList.getId();
    }
}
