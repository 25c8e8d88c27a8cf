/*
 * Holds one product line for the cart, for returns and for printing. Prices, quantities and stock
 * are kept as text and parsed through one shared DecimalUtil instance. An instance is built from a
 * catalog SuperProduct, from an existing OrderPro, or empty and then filled through setters.
 * copy() gives a reusable duplicate, and copyForPrint() gives a print-only duplicate. The numeric
 * text getters turn empty values into "0". Child products in sub_prolist feed getTotalPrice and
 * getChildStr, and the bonus trade is kept both as an object and as JSON, which setBonus_change
 * updates together.
 */
package com.ke51.pos.model.bean;

import android.text.TextUtils;

import com.ke51.pos.model.StyleList;
import com.ke51.pos.module.order.model.BonusTrade;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.module.product.model.VipPrice;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ProductUtils;
import com.ke51.pos.utils.ShopConfUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Product implements ProductItem, Serializable {
    /**
     * One shared DecimalUtil does all parsing and formatting of numbers for every Product. Because
     * the field is static, it is not part of the serialized state.
     */
    private static DecimalUtil decimalUtil = DecimalUtil.INSTANCE;

    private String id;

    private String pid;

    private String proid;

    public String sku_no;//商品的skuNo
    public String flavor_group_id;
    /**
     * Starts as "" because equals calls promotion_id.equals directly, so this value must not be
     * null when lines are compared.
     */
    public String promotion_id = ""; // 促销id
    public boolean is_current_prices; // 是否是当前价格
    public String supplier_id = "";
    public int indentSign;

    private String cate_id;

    /**
     * "0" stands for no style. The SuperProduct constructor resets the field to it, and getSkuNo
     * skips it when falling back from sku_no.
     */
    private String style_id = "0";

    private String style_name = "";

    public StyleList style;

    /**
     * Quantity as text. getNum reports empty as "0", while getReturnPrice and getFloatNum parse
     * the value.
     */
    private String num = "";

    private String remark = "";

    private String name = "";

    private String unit_name = "";

    private String stock_sum = "";

    private String cn_py = "";

    private String original_price;

    private String price;

    private String bar_code = "";

    /**
     * The default 10 means undiscounted, and setDiscountRate also treats 0 as undiscounted. equals
     * compares this rate as an exact float.
     */
    private float discount_rate = 10;
    private boolean is_discount = false;
    private String selected_flavor = ""; //口味
    private String discount = "10";//折扣
    private float min_discount_rate;
    private String qgp = "";

    private String no; // 商品编码
    public int max = 0;
    /**
     * isLabelPrint is true only for the exact text "是". Null or any other value means false.
     */
    private String label_print;
    private String pic_url = "";
    public Staff sale_staff;
    private String description;
    public boolean use_vip_price; // 是否使用了会员价

    private String type = "";

    public boolean is_loose;

    private String allow_fluctuation_price = "";//允许浮动价格
    /**
     * isGift counts only "Y", so null, empty and "N" all mean not a gift. copy() and trans carry
     * this flag over as text.
     */
    public String is_gift = "N"; //表示赠送

    /**
     * When this is non-empty and the whole quantity is being returned, getReturnPrice returns this
     * amount instead of returnNum × price.
     */
    public String total_receivable_amount; // 单品的实收金额

    public String discount_percent;//商品单品折扣百分比

    private String cost_price;//成本价
    /**
     * Cache of the comma-joined prices from vip_price, built by getVipPriceStr. Once it is
     * non-empty it is not rebuilt, even if setVip_price later replaces the collection.
     */
    public String vip_prices;//商品通用会员价
    public String status;
    // 当前购物车中商品是否是称重商品
    public boolean isUnitOfWeight() {
        return ProductUtils.INSTANCE.isUnitOfWeight(unit_name);
    }
    public boolean is_vip_discount() {
        return is_vip_discount;
    }
    private boolean is_vip_discount = false; // 是否是会员折扣

    public float getMin_discount_rate() {
        return min_discount_rate;
    }

    public void setMin_discount_rate(float min_discount_rate) {
        this.min_discount_rate = min_discount_rate;
    }

    public String getPid() {
        return pid;
    }

    private String child_id = "";
    /**
     * Mirrors bonus_change. setBonus_change writes both forms, and getBonus_change decodes this
     * text on first read when only the text is set.
     */
    public String bonus_change_json;
    private BonusTrade bonus_change;
    private boolean isAddOrder = false;


    private int myid;
    /**
     * Starts empty so getTotalPrice and getChildStr can iterate at once. setSub_prolist and copy()
     * store the given list object itself, so a copy shares its children with the source.
     */
    private List<Product> sub_prolist = new ArrayList<>();

    /**
     * Creates a cart line from a catalog entry. original_price equals the catalog price and the
     * style is reset to "0". vip_price is taken over only when the catalog list is non-empty;
     * otherwise it stays null.
     */
    public Product(SuperProduct superProduct) {
        this.price = superProduct.price;
        this.original_price = price;
        this.num = superProduct.getNum();
        this.name = superProduct.name;
        this.proid = superProduct.proid;
        this.cate_id = superProduct.cate_id;
        this.unit_name = superProduct.unit_name;
        this.style_id = "0";
        this.bar_code = superProduct.bar_code;
        this.no = superProduct.no;
        this.type = superProduct.type;
        this.stock_sum = superProduct.stock_sum;
        this.is_loose = superProduct.is_loose;
        if (superProduct.getVip_price() != null && superProduct.getVip_price().size() > 0) {
            this.setVip_price(superProduct.getVip_price());
        }
    }

    public Product() {
    }

    /**
     * Rebuilds a line from an order item, and price and original_price both become the item's
     * single real price. discount_rate is assigned directly, bypassing setDiscountRate, so
     * is_discount comes from orderPro.discounted() instead of being derived from the rate.
     */
    public Product(OrderPro orderPro) {
        this.proid = orderPro.proid;
        this.name = orderPro.name;
        this.unit_name = orderPro.unit_name;
        this.cate_id = orderPro.cate_id;
        this.bar_code = orderPro.bar_code;
        this.price = original_price = decimalUtil.subZeroAndDot(orderPro.getSingleRealPrice());
        // The quantity is parsed to a float and turned back into text, so num holds the float's
        // string form; for example, "2" becomes "2.0".
        this.num = decimalUtil.trim(orderPro.num,5) + "";
        this.style_id = orderPro.style_id;
        this.remark = orderPro.remark;
        this.is_gift = orderPro.isGift() ? "Y" : "N";
        this.discount_rate = orderPro.getDiscountRate();
        this.type = orderPro.type;
        this.is_discount = orderPro.discounted();
        this.is_vip_discount = orderPro.useVipPrice();
        this.sale_staff = orderPro.sale_staff;
        this.use_vip_price = orderPro.useVipPrice();
        this.setLabel_print(orderPro.getLabel_print());
        this.setDescription(orderPro.description);
    }

    /**
     * Returns the refund for returnNum units. For example, num "3", returnNum 3 and
     * total_receivable_amount "25.5" return the recorded 25.5. With returnNum 2 and price "9", the
     * else branch gives 2 × 9 = 18. The check is an exact float equality, so a partial return
     * always takes the price-based branch.
     */
    public float getReturnPrice() {
        // 如果总金额不为空，并且要退的所有数量正好等于要退的总数，此时正好等于要退订单的实收金额的总和
        if (!TextUtils.isEmpty(total_receivable_amount) && decimalUtil.trim(getNum(),5) == returnNum) {
            return decimalUtil.trim(total_receivable_amount);
        }else{
            return decimalUtil.trim(returnNum * decimalUtil.parse(price));
        }
    }
    /**
     * Builds a print-only copy whose name gets a " -" prefix. Only the listed display and identity
     * fields are set, so discount rate, gift flag, children and VIP prices stay at their defaults
     * (10, "N", an empty list, null).
     */
    public Product copyForPrint() {
        Product product = new Product();
        product.setName(" -" + name);
        product.setNum(num);
        product.setRemark(remark);
        product.setType(type);
        product.setUnit_name(unit_name);
        product.setPrice(price);
        product.setCate_id(getCate_id());
        product.setBar_code(getBar_code());
        product.setCn_py(cn_py);
        product.setProid(getProid());
        product.setLabel_print(getLabel_print());
        product.setDescription(getDescription());
        return product;
    }

    @Override
    public Product copy() {
        Product product = new Product();
        product.setName(getName());
        product.setNum(getNum());
        product.setId(getId());
        product.setOriginal_price(getPrice());
        product.setPrice(getPrice());
        product.setCate_id(getCate_id());
        product.setCn_py(getCn_py());
        product.setProid(getProid());
        product.setStock_sum(getStock_sum());
        product.setStyle_id(getStyle_id());
        product.setUnit_name(getUnit_name());
        product.setBar_code(getBar_code());
        product.setLabel_print(getLabel_print());
        product.setType(getType());
        product.setNo(getNo());
        product.setMin_discount_rate(getMin_discount_rate());
        product.setVip_price(getVip_price());
        product.setChild_id(getChild_id());
        product.setSub_prolist(getSub_prolist());
        product.setAllow_fluctuation_price(allow_fluctuation_price);
        product.setDescription(description);
        product.is_gift = is_gift;
        product.setBonus_change(getBonus_change());
        product.setDiscountRate(getDiscountRate());
        product.total_receivable_amount = total_receivable_amount;
        product.setDiscount(getDiscount());
        product.supplier_id = supplier_id;
        // 配置中的不参与打折商品
        if (discount_rate > 0 && discount_rate < 10 && isUndiscount()) {
            setDiscountRate(discount_rate);
            setIs_discount(true);
            setDiscount(discount_rate + "");
        }

        product.is_loose = is_loose;
        product.intercept_promotion = intercept_promotion;
        return product;
    }

    // 获取口味
    public String getSelected_flavor() {
        // Null reads as "", which lets equals compare flavors without a null check.
        return selected_flavor == null ? "" : selected_flavor;
    }

    public void setSelected_flavor(String selected_flavor) {
        this.selected_flavor = selected_flavor;
    }
    public float amount;
    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    // 条码
    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getCate_id() {
        return cate_id;
    }
    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }
    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getNum() {
        // Empty or null quantity reads as "0", so callers that parse it get zero.
        return TextUtils.isEmpty(num) ? "0" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRemark() {
        // A line of type "加料" never reports a remark, whatever text is stored.
        if (!TextUtils.isEmpty(type) && type.equals("加料")) {
            return "";
        }
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        // Empty or null reads as "0". getTotalPrice and getReturnPrice parse the raw field
        // instead, while children in getTotalPrice go through this getter.
        return TextUtils.isEmpty(price) ? "0" : price;
    }

    // 单价加上所有子商品的金额
    public String getTotalPrice() {
        float total = decimalUtil.parse(price);
        if (sub_prolist.size() > 0) {
            for (Product product : sub_prolist) {
                total += decimalUtil.parse(product.getPrice()) * decimalUtil.parse(product.getNum());
            }
        }
        return decimalUtil.subZeroAndDot(total);
    }
    public String getChildStr() {
        // Joins child names with commas and then drops the last comma. Children A and B give
        // "A,B", and no children give "".
        String childStr = "";
        for (Product product: sub_prolist) {
            childStr += (product.getName() + ",");
        }
        if (childStr.length() > 1) {
            childStr = childStr.substring(0, childStr.length() - 1);
        }
        return childStr;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getLabel_print() {
        return label_print;
    }

    @Override
    public boolean isLabelPrint() {
        return !TextUtils.isEmpty(label_print) && label_print.equals("是");
    }


    @Override
    public String getUnitName() {
        return unit_name;
    }


    public void setLabel_print(String label_print) {
        this.label_print = label_print;
    }

    public String getUnit_name() {
        // Null unit name reads as "", while getUnitName returns the raw field.
        return TextUtils.isEmpty(unit_name) ? "" : unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public Collection<VipPrice> getVip_price() {
        return vip_price;
    }

    public void setVip_price(Collection<VipPrice> vip_price) {
        this.vip_price = vip_price;
    }

    private Collection<VipPrice> vip_price;
    public String getStock_sum() {
        return TextUtils.isEmpty(stock_sum) ? "0" : stock_sum;
    }

    public void setStock_sum(String stock_sum) {
        this.stock_sum = stock_sum;
    }

    public String getCn_py() {
        return cn_py;
    }

    public void setCn_py(String cn_py) {
        this.cn_py = cn_py;
    }


    public int getMyid() {
        return myid;
    }

    public void setMyid(int myid) {
        this.myid = myid;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public boolean isAddOrder() {
        return isAddOrder;
    }

    public void setAddOrder(boolean addOrder) {
        isAddOrder = addOrder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getQgp() {
        return qgp;
    }

    public String getChild_id() {
        return child_id == null ? "" : child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public List<Product> getSub_prolist() {
        return sub_prolist;
    }

    public void setSub_prolist(List<Product> sub_prolist) {
        this.sub_prolist = sub_prolist;
    }


    public boolean getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(boolean is_discount) {
        this.is_discount = is_discount;
    }

    public float getDiscountRate() {
        return discount_rate;
    }

    public void setDiscountRate(float discount_rate) {
        this.discount_rate = discount_rate;
        // A rate other than 10 or 0 marks the line discounted: 8.5 sets is_discount true, and 10
        // or 0 set it false. Calling setIs_discount afterwards overrides this.
        setIs_discount(discount_rate != 10 && discount_rate != 0);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getOriginal_price() {
        return TextUtils.isEmpty(original_price) ? "0" : original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }


    /**
     * Quantity being returned. getReturnPrice compares it with the parsed num and multiplies it by
     * price.
     */
    public float returnNum; // 将要退单数量
    public boolean selected = true; // 是否选中，默认选中

    public boolean isGift() {
        return !TextUtils.isEmpty(is_gift) && is_gift.equals("Y");
    }

    @Override
    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public boolean isAllow_fluctuation_price() {
        // Only "Y" allows a fluctuating price; null or empty means it is not allowed.
        return !TextUtils.isEmpty(allow_fluctuation_price) && allow_fluctuation_price.equals("Y");
    }

    public void setAllow_fluctuation_price(String allow_fluctuation_price) {
        this.allow_fluctuation_price = allow_fluctuation_price;
    }

    public boolean isUndiscount() {
        // Asks the shop configuration whether this proid is excluded from discounts.
        return ShopConfUtils.get().isUndiscount(proid);
    }

    /**
     * Treats two cart lines as the same when proid, style, remark, exact discount rate, gift flag,
     * flavor, promotion and child id all match. This overloads rather than overrides
     * Object.equals, so collection lookups do not call it. proid, style_id, remark and
     * promotion_id must be non-null on both sides, while flavor and child id are null-safe through
     * their getters.
     */
    public boolean equals(Product product) {
        return proid.equals(product.proid) && style_id.equals(product.style_id) && remark.equals(product.remark) && discount_rate == product.discount_rate
                && isGift() == product.isGift() && getSelected_flavor().equals(product.getSelected_flavor()) && promotion_id.equals(product.promotion_id) && getChild_id().equals(product.getChild_id());
    }

    /**
     * Copies child id, discount rate, price and gift flag from another line. The rate goes through
     * setDiscountRate, so is_discount follows it, and the price is read through getPrice, so an
     * empty source price arrives as "0".
     */
    public void trans(Product product) {
        this.setChild_id(product.getChild_id());
        this.setDiscountRate(product.getDiscountRate());
        this.setPrice(product.getPrice());
        this.is_gift = product.is_gift;
    }


    public BonusTrade getBonus_change() {
        // Decodes the JSON only when no object is held yet. Null or empty JSON leaves the result
        // null.
        if (bonus_change == null && !TextUtils.isEmpty(bonus_change_json)) {
            bonus_change = JsonUtil.INSTANCE.fromJson(bonus_change_json, BonusTrade.class);
        }
        return bonus_change;
    }
    public void setBonus_change(BonusTrade bonus_change) {
        // A non-null trade is copied and then serialized, so later changes to the caller's object
        // do not reach this line. Null clears both forms.
        if (bonus_change != null) {
            this.bonus_change = bonus_change.copy();
            this.bonus_change_json = JsonUtil.INSTANCE.toJson(this.bonus_change);
        }else{
            this.bonus_change_json = "";
            this.bonus_change = null;
        }
    }

    @Override
    public String getProId() {
        return proid;
    }

    @Override
    public String getStyleId() {
        return style_id;
    }

    @Override
    public String getStyleName() {
        return getStyle_name();
    }

    @Override
    public String getCateId() {
        return cate_id;
    }

    @Override
    public String getSupplierId() {
        return supplier_id;
    }

    @Override
    public String getSkuNo() {
        // 没有skuNo时用规格id代替
        if (!TextUtils.isEmpty(sku_no)) {
            return sku_no;
        }
        if (!TextUtils.isEmpty(style_id) && !style_id.equals("0")) {
            return style_id;
        }
        return "";
    }

    @Override
    public String getCnPy() {
        return cn_py;
    }

    @Override
    public String getNo() {
        // Null is replaced by "" in the field itself, so the first call also changes stored state.
        if (no == null)  {
            no = "";
        }
        return no;
    }

    @Override
    public String getSpe() {
        if (!TextUtils.isEmpty(specification)) {
            return specification;
        }
        return style_name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    @Override
    public int getPlu() {
        // The PLU is proid parsed by decimalUtil.parseInt.
        return decimalUtil.parseInt(proid);
    }

    public String getItemName() {
        return name;
    }

    public String getItemId() {
        // Returns the barcode as the item id, the same value as getBarcode.
        return bar_code;
    }

    public String getBarcode() {
        return bar_code;
    }

    public float getStockNum() {
        return decimalUtil.trim(stock_sum);
    }

    // 当前商品的品牌
    public String getBrand() {
        return "";
    }

    // 当前商品的等级
    public String getLevel() {
        return "";
    }

    // 当前商品的原产地
    public String getOrigin() {
        return "";
    }

    public Float getFloatNum() {
        return decimalUtil.trim(num,5);
    }

    private String specification;

    public String getVipPriceStr() {
        //遍历会员价格
        if (TextUtils.isEmpty(vip_prices)) {
            vip_prices = "";
            if (vip_price != null && vip_price.size() > 0) {
                for (Iterator<VipPrice> iterator = vip_price.iterator(); iterator.hasNext(); ) {
                    VipPrice n = iterator.next();
                    vip_prices = vip_prices + n.getPrice() + ",";
                }
            }

            int count = vip_prices.length(); // 去掉末尾的逗号
            if (count > 0) {
                vip_prices = vip_prices.substring(0, count - 1);
            }
        }

        if (!TextUtils.isEmpty(vip_prices)){
            return vip_prices.split(",")[0];
        }

        return "";
    }

    /**
     * getPrice maps empty to "0" and the prices are then compared as text, so "10" and "10.0"
     * differ. proid and style_id of this line must be non-null.
     */
    @Override
    public boolean equals(ProductItem item) {
        // Matches on product, style and price.
        return getProId().equals(item.getProId()) && getStyleId().equals(item.getStyleId()) && getPrice().equals(item.getPrice());
    }

    public boolean intercept_promotion;
}
