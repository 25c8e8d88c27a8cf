/*
 * Maps one product style to an ORMLite table row, with annotated columns, a generated int key, an
 * optional foreign Product and a foreign collection of VipPrice rows. Two fields that are not
 * columns cache derived values: getVipPriceStr builds a display string from the first VIP price
 * once, and getBonus_change parses bonus_change_json into a BonusTrade on its first call and
 * reuses it afterwards. The other getters return their fields unchanged, except getStock_sum,
 * which reports an empty stock as zero.
 */
package com.ke51.pos.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.ke51.pos.model.bean.Product;
import com.ke51.pos.module.order.model.BonusTrade;
import com.ke51.pos.module.product.model.VipPrice;
import com.ke51.pos.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable
public class StyleList implements Serializable {
    @DatabaseField
    private String proid;
    @DatabaseField
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String price;
    @DatabaseField
    private String stock_sum;
    @DatabaseField
    private String count;
    @DatabaseField
    private String bar_code;
    @DatabaseField
    private String unit_name;
    @DatabaseField
    private String child_id;
    /**
     * Not annotated, so ORMLite does not store it as a column.
     */
    public String sku_no;//	SKU_NO
    /**
     * ORMLite sets this on insert; it is the row key and is separate from the id field.
     */
    @DatabaseField(generatedId = true)
    private int myid;
    @DatabaseField(canBeNull = true, foreign = true)
    public Product product;
    /**
     * ORMLite fills this from the VipPrice rows that refer to this style; setVip_price(null) drops
     * the reference.
     */
    @ForeignCollectionField
    private Collection<VipPrice> vip_price;//该商品的所有会员价
    @DatabaseField
    public String  bonus_change_json;
    /**
     * Not a column; filled lazily by getVipPriceStr.
     */
    private String vipPriceStr;//会员价，试图专用
    private BonusTrade bonus_change;

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns "0" for a null or empty stock, so IndentPro.setStyle always copies a non-empty stock
     * string.
     */
    public String getStock_sum() {
        return TextUtils.isEmpty(stock_sum) ? "0" : stock_sum;
    }

    public void setStock_sum(String stock_sum) {
        this.stock_sum = stock_sum;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public Collection<VipPrice> getVip_price() {
        return vip_price;
    }

    public String getVipPriceStr() {
        // Computed only while the cache is empty. The collection is copied to a list only to read
        // its first element in iteration order. Later changes to vip_price are not reflected once
        // the string is set.
        if(TextUtils.isEmpty(vipPriceStr) && vip_price != null && vip_price.size() > 0) {
            List<VipPrice> items = new ArrayList<>(vip_price);
            vipPriceStr = "" + items.get(0).getPrice();
        }
        return vipPriceStr;
    }

    public void setVip_price(Collection<VipPrice> vip_price) {
        this.vip_price = vip_price;
    }

    public BonusTrade getBonus_change() {
        // Parsed on first call and cached, so a later change to bonus_change_json is not picked
        // up.
        if(bonus_change == null) {
            bonus_change = JsonUtil.INSTANCE.fromJson(bonus_change_json, BonusTrade.class);
        }
        return bonus_change;
    }
}
