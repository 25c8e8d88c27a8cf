/*
 * Represents one line of a POS order. It holds product data copied from a SuperProduct, plus the
 * line's own pricing state: quantity, a discount on a 0–10 scale, the gift flag, the chosen vip
 * price tier, per-unit promotion reductions and a trade deduction. The price getters start from
 * price, apply a vip price or promotion reductions and subtract trade_price when use_trade is set.
 * They then clamp at zero, scale by discount/10 and round through DecimalUtil. Setting a discount
 * or a special price can clear the vip tier, depending on shop config, so the order in which these
 * setters run affects the result.
 */
package com.ke51.pos.module.order.model;

import android.text.TextUtils;
import android.util.Pair;

import com.ke51.ai.AiMark;
import com.ke51.pos.model.bean.Staff;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//订单中的商品
public class OrderPro implements Serializable, ProductItem, AiMark {


    public String bar_code;

    //商品编号
    public String no;

    //商品plu
    public String proid;
    //规格id
    public String style_id = "0";
    //分类id
    public String cate_id;

    //商品名称
    public String name = "";
    //商品规格(有可能为null)
    public String style_name;

    public String description;

    //商品数量
    public float num = 1;
    //商品的零售价
    public float price;
    //商品的原零售价
    public float original_price;

    public boolean price_off;
    public boolean quick_create_flag;

    public boolean is_current_prices; //是否时价商品
    public boolean allow_fluctuation_price;//是否可浮动价

    public String qgp = "";

    /**
     * Ten means full price and 8 means 80%; the price methods multiply by discount * 0.1.
     */
    private float discount = 10;    //商品折扣
    public String discount_from = DISCOUNT_FROM_NONE; //商品折扣来源

    /**
     * Holds "Y" or "N" and is read through isGift.
     */
    private String is_present = "N";      //是否是赠送的商品, Y /N
    public String gift_from = OrderPro.GIFT_FROM_NONE;
    public String is_gift = "N";

    private String label_print = "否";
    public boolean is_loose;
    public boolean is_rights = false;   // 是否为权益商品

    //商品类型，普通/套餐/套餐内商品
    public String type = "普通";

    //备注
    public String remark = "";
    //商品单位名称
    public String unit_name;
    //商品库存
    public float stock_num;

    // 选中的会员价序号，从1开始，0为不使用会员价
    public int vip_price_index;

    /**
     * Indexed by vip_price_index - 1, because the index is 1-based and 0 means no tier.
     */
    private ArrayList<VipPrice> vipPrices = new ArrayList<>();

    public String activity_id = "";

    public String promotion_plan_no = "";

    /**
     * The price methods subtract these from the single price before multiplying by num, so they
     * act as per-unit amounts.
     */
    public float promotion_plan_diff_price; //促销方案减扣金额

    public float promotion_staged_diff_price;  // 阶梯折扣减扣金额

    public float promotion_combo_diff_price;  //组合促销减扣金额

    public String return_rate;

    public OrderPro() {
    }

    // 由商品资料创建
    public OrderPro(SuperProduct item) {
        // Both fields start at the parsed catalog price, and price is the base for every later
        // calculation here.
        original_price = price = DecimalUtil.INSTANCE.parse(item.price);

        String numStr = item.getNum();
        if (TextUtils.isEmpty(numStr)) {
            numStr = "1";
        }
        // The quantity is kept to 5 decimals, and an empty string or a parsed 0 falls back to 1.
        // For example "0" becomes 0 and then 1, so a new line never starts at zero quantity.
        this.num = trim(numStr, 5);
        if (this.num == 0) {
            this.num = 1;
        }

        this.name = item.name;
        this.proid = item.proid;
        this.cate_id = item.cate_id;
        this.unit_name = item.unit_name;
        // An empty sku_no is stored as "0", which getSkuNo treats as having no style.
        this.style_id = TextUtils.isEmpty(item.sku_no) ? "0" : item.sku_no;
        this.bar_code = item.bar_code;
        this.no = item.no;
        this.type = item.type;
        this.stock_num = trim(item.stock_sum);

        this.is_loose = item.is_loose;
        // Any value other than exactly "N", including null, marks the line as time-priced.
        this.is_current_prices = !"N".equals(item.is_current_prices);

        this.supplier_id = item.supplier_id;
        this.qgp = item.qgp;

        String allow_fluctuation_price = item.allow_fluctuation_price;
        if (!TextUtils.isEmpty(allow_fluctuation_price) && allow_fluctuation_price.equals("Y")){
            this.allow_fluctuation_price = true;
        }

        this.intercept_promotion = item.intercept_promotion;

        // The vip tiers are copied only when the catalog list is non-empty; otherwise the empty
        // list from the field initializer stays.
        List<VipPrice> vipPriceStrs = item.getVip_price();
        if (vipPriceStrs != null && vipPriceStrs.size() > 0)
            setVipPrices(item.getVip_price());

    }

    // 商品数量
    public void addNum(float addAmount) {
        // Adds the amount with no rounding and no bound.
        this.num += addAmount;
    }
    // 同一商品且各项优惠一致
    public boolean equals(OrderPro pro) {
        // Two lines match only when product, style, remark, discount, salesperson, gift flag,
        // trade fields, price, activity and promotion plan all agree. The float fields are
        // compared with ==, so the match must be exact.
        return proid.equals(pro.proid) && style_id.equals(pro.style_id) && remark.equals(pro.remark) && discount == pro.discount &&
                getStaffId().equals(pro.getStaffId()) && isGift() == pro.isGift() && trade_bonus == pro.trade_bonus && trade_price == pro.trade_price
                && price == pro.price && use_trade == pro.use_trade && activity_id.equals(pro.activity_id)
                && promotion_plan_no.equals(pro.promotion_plan_no);
    }

    public boolean equals(ProductItem item) {
        // Matches the same product, style and price.
        return getProId().equals(item.getProId()) && getStyleId().equals(item.getStyleId()) && getPrice().equals(item.getPrice());
    }

    /**
     * First copies staff, trade fields, source labels, activity and plan from pro. Then discount
     * and gift state are applied through the setters, and any change there clears activity and
     * plan.
     */
    public void trans(OrderPro pro) {
        sale_staff = pro.sale_staff;

        trade_price = pro.trade_price;
        trade_bonus = pro.trade_bonus;
        use_trade = pro.use_trade;
        discount_from = pro.discount_from;
        gift_from = pro.gift_from;

        activity_id = pro.activity_id;
        promotion_plan_no = pro.promotion_plan_no;

        // Differences below 0.1 on the 0–10 scale are ignored. setDiscountRate(float) relabels
        // discount_from, so the label copied above is overwritten whenever the discount is
        // applied.
        if (Math.abs(discount - pro.discount) >= 0.1) {
            setDiscountRate(pro.discount);
            activity_id = "";
            promotion_plan_no = "";
        }

        // setGift(boolean) labels the gift source as a normal gift, replacing the gift_from copied
        // above.
        if (!is_present.equals(pro.is_present)) {
            setGift(pro.isGift());
            activity_id = "";
            promotion_plan_no = "";
        }
    }

    // 是否可以修改商品数量和折扣
    public Pair<Boolean, String> isEditable() {
        // 权益商品不可以修改
        if (is_rights) {
            return new Pair<>(false, "会员权益赠送商品不可直接编辑");
        }

        if (isGift() && gift_from.equals(OrderPro.GIFT_FROM__PROMOTION)) {
            return new Pair<>(false, "搭赠活动商品不可直接编辑");
        }
        return new Pair<>(true, "");
    }

    public float getTradePrice() {
        // trade_price is per unit, so it is multiplied by num and rounded to 2 places.
        return trim(trade_price * num);
    }

    // 销售人员
    public Staff sale_staff;

    public String getStaffId() {
        if (sale_staff == null)
            return "";
        else
            return sale_staff.getId();
    }

    public boolean isGift() {
        return !TextUtils.isEmpty(is_present) && is_present.equals("Y");
    }

    // 是否打折
    public boolean discounted() {
        // A gift line never counts as discounted, whatever its discount value.
        return discount < 10 && !isGift();
    }

    public float trade_price;
    public float trade_bonus;
    private boolean use_trade;

    public boolean isCombo() {
        return !TextUtils.isEmpty(type) && type.equals("套餐");
    }

    // 打印用名称
    public String getNameForPrint() {
        // Both prefixes are built from this.name, so on a discounted gift the "(赠)" prefix
        // replaces the discount prefix.
        String name = this.name;
        if (discounted())
            name = "(" + getDiscountRate() + "折)" + this.name;
        if (isGift())
            name = "(赠)" + this.name;
        return name;
    }

    // 单个原零售价
    public float getSingleOriginalPrice() {
        return trim(price);
    }

    // 单个等级价
    public float getSingleVipPrice() {
        // The index is 1-based and must be within 1..size; useVipPrice and getVipPriceStr check
        // this range before calling here.
        return getVipPriceList().get(vip_price_index - 1).getPrice();
    }

    // 等级价(包含数量)
    public float getVipPrice() {
        return trim(DecimalUtil.INSTANCE.mul(getSingleVipPrice(), num));
    }

    // 是否使用等级价
    public boolean useVipPrice() {
        // Gifts never use a vip price. Otherwise the tier must be in range, be above 0 and be
        // below price, and no combo reduction may be set.
        if (isGift()) return false;
        if (vipPrices == null || vipPrices.isEmpty() || vip_price_index > vipPrices.size() || vip_price_index <= 0) {
            return false;
        } else {
            // 采用等级价，这个等级价一定要大于0
            float vipPrice = getSingleVipPrice();
            if (vipPrice <= 0) {
                return false;
            }
            // 拦截组合促销
            if (promotion_combo_diff_price > 0) return false;
            // 拦截单商品促销价比会员价低的情况

            float promotionSinglePrice = trim(promotion_plan_diff_price + promotion_staged_diff_price);
            if (promotionSinglePrice > 0) {
                float vipDiscountComparePrice = price - promotionSinglePrice;
                if (vipDiscountComparePrice < getSingleVipPrice())
                    return false;
            }
            return vipPrice < price;
        }
    }

    // 是否存在会员价
    public boolean hasVipPrice() {
        return getVipPriceList() != null && getVipPriceList().size() > 0;
    }


    // 深拷贝
    public OrderPro copy() {
        // Builds a new instance by serializing to JSON and parsing back, so the copy holds
        // whatever that round trip carries.
        return JsonUtil.INSTANCE.<OrderPro>fromJson(JsonUtil.INSTANCE.toJson(this), OrderPro.class);
    }

    // 商品总原价格
    public float getTotalPrice() {
        // Uses list price times quantity, with no discount, promotion or vip price applied.
        return DecimalUtil.INSTANCE.mul(getSingleOriginalPrice(), num);
    }

    // 成交总价(结算)
    public float getRealPrice() {
        // Only one of vip price, plan, staged or combo reduction applies, in that priority. Then
        // come trade, the clamp at 0, the discount on the single price (rounded), and finally the
        // quantity. Example: price 10, staged 2, discount 8, num 3 gives 8, then 6.4, then 19.2.
        float price = getSingleOriginalPrice();
        // 各种优先级
        if (useVipPrice()) {
            price = getSingleVipPrice();
        } else if (promotion_plan_diff_price > 0) {
            price -= promotion_plan_diff_price;
        } else if (promotion_staged_diff_price > 0) {
            price -= promotion_staged_diff_price;
        } else if (promotion_combo_diff_price > 0) {
            price -= promotion_combo_diff_price;
        }
        if (use_trade) {
            price -= trade_price;
        }
        if (price < 0)
            price = 0;
        price = trim(DecimalUtil.INSTANCE.mul(price, discount * 0.1f));
        return trim(DecimalUtil.INSTANCE.mul(price, num));
    }

    // 单商品成交价(结算)
    public float getSingleRealPrice() {
        // Gifts give 0. The three promotion reductions stack here, and an applicable vip price
        // then replaces the whole result. The value is per unit, with no quantity.
        if (isGift()) return 0;
        float price = getSingleOriginalPrice();
        if (promotion_plan_diff_price > 0) {
            price -= promotion_plan_diff_price;
        }
        if (promotion_staged_diff_price > 0) {
            price -= promotion_staged_diff_price;
        }
        if (promotion_combo_diff_price > 0) {
            price -= promotion_combo_diff_price;
        }
        // 特价/会员价
        if (useVipPrice())
            price = getSingleVipPrice();
        // 红包
        if (use_trade)
            price -= trade_price;

        if (price < 0)
            price = 0;

        return trim(DecimalUtil.INSTANCE.mul(price, discount * 0.1f));
    }

    // 赠品商品的销售金额
    public float getGiftPrice() {
        // A gift is valued at its list price times quantity; a non-gift line gives 0.
        if (isGift()) {
            return trim(DecimalUtil.INSTANCE.mul(price, num));
        }
        return 0;
    }

    // 折扣金额
    public float getDiscountPrice() {
        // Measures only the discount's effect, on the vip or list price less trade, with
        // promotions left out. Example: price 10, discount 8, num 3 gives 30 - 24 = 6.
        if (!discounted()) return 0;

        float singleOriginalPrice = getSingleOriginalPrice();
        if (useVipPrice())
            singleOriginalPrice = getSingleVipPrice();
        if (use_trade)
            singleOriginalPrice -= trade_price;
        if (singleOriginalPrice < 0)
            singleOriginalPrice = 0;

        float original = trim(DecimalUtil.INSTANCE.mul(singleOriginalPrice, num));
        singleOriginalPrice = trim(DecimalUtil.INSTANCE.mul(singleOriginalPrice, discount * 0.1f));
        float discounted = trim(DecimalUtil.INSTANCE.mul(singleOriginalPrice, num));
        return trim(original - discounted);
    }

    @Override
    public String toString() {
        return "OrderPro{" +
                ", name='" + name + '\'' +
                ", num=" + num +
                ", price=" + price +
                ", total=" + getTotalPrice() +
                ", discount='" + discount + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    //取消打折
    public void cancelDiscount() {
        // A rate of 10 means full price and is labelled as not discounted.
        setDiscountRate(10);
    }


    public float getDiscountRate() {
        return trim(discount, 5);
    }


    public void setDiscountRate(float discount) {
        // The label depends only on whether the rate is exactly 10.
        String disFrom = DISCOUNT_FROM_NONE;
        if (discount == 10) {
            disFrom = DISCOUNT_FROM_NONE;
        } else {
            disFrom = DISCOUNT_FROM_NORMAL;
        }
        setDiscountRate(discount, disFrom);
    }

    public void setDiscountRate(float discount, String discountFrom) {
        this.discount = discount;
        this.discount_from = discountFrom;

        // Only a rate strictly between 0 and 10 is checked. If a vip tier is active and the shop
        // config does not enable both vip price and vip discount, the tier is reset to 0.
        if (discount > 0 && discount < 10) {
            // 会员价与折扣不可叠加时取消会员价
            if (useVipPrice()) {
                boolean vip_price = ShopConfUtils.INSTANCE.vip_price();
                boolean vip_discount = ShopConfUtils.INSTANCE.vip_discount();
                if (!(vip_price && vip_discount)) setVipPriceIndex(0);
            }
        }
    }

    //取消赠送
    public void cancelGift() {
        setGift(false);
    }

    public void setGift(boolean isGift) {
        String gift_from = GIFT_FROM__NORMAL;
        setGift(isGift, gift_from);
    }

    /**
     * Turning the gift off resets the source to none and ignores the gift_from argument.
     */
    public void setGift(boolean isGift, String gift_from) {
        if (isGift) {
            is_present = "Y";
            this.gift_from = gift_from;
        } else {
            is_present = "N";
            this.gift_from = OrderPro.GIFT_FROM_NONE;
        }
    }

    // 商品类型
    public String getType() {
        return TextUtils.isEmpty(type) ? "普通" : type;
    }

    // 设置等级价
    public void setVipPriceIndex(int index) {
        // The index is stored only when tiers exist; no range is checked here. An out-of-range
        // index just makes useVipPrice false.
        if (hasVipPrice()) {
            vip_price_index = index;
        }
    }
    public void cancelVipPrice() {
        vip_price_index = 0;
    }

    // 设置等级价
    public void setVipPriceIndex(String index) {
        if (hasVipPrice()) {
            // The string is parsed with DecimalUtil.parseInt.
            vip_price_index = DecimalUtil.INSTANCE.parseInt(index);
        }
    }

    public ArrayList<VipPrice> getVipPriceList() {
        return vipPrices;
    }


    private void setVipPrices(String vipPrices) {
    }

    public void setVipPrices(Collection<VipPrice> vipPrices) {
        // A null or empty input leaves the current list unchanged. Each element is copied through
        // VipPrice.copy into a new list.
        if (vipPrices != null && vipPrices.size() != 0) {
            this.vipPrices = new ArrayList<>();
            for (VipPrice vipPriceStr : vipPrices) {
                VipPrice vipPrice = vipPriceStr.copy();
                this.vipPrices.add(vipPrice);
            }
        }
    }


    @Override
    public String getLabel_print() {
        return label_print;
    }

    public void setLabel_print(String labelPrint) {
        this.label_print = labelPrint;
    }

    public boolean isLabelPrint() {
        // "是" turns label printing on; the default is "否".
        return !TextUtils.isEmpty(label_print) && label_print.equals("是");
    }


    @Override
    public Float getFloatNum() {
        return num;
    }

    @Override
    public String getQgp() {
        return qgp;
    }

    public boolean isSubPro() {
        return !TextUtils.isEmpty(type) && type.equals("套餐内商品");
    }

    // 称重商品
    public boolean isUnitOfWeight() {
        return ProductUtils.INSTANCE.isUnitOfWeight(this.unit_name);
    }

    // 无码商品

    public boolean isBarcodeLessPro() {
        // The line must have proid "0" and the exact name "无码商品".
        return proid.equals("0") && name.equals("无码商品");
    }

    private Map<String, Object> attachInfo;

    /**
     * The map is created on the first put. Before that, get returns null and remove does nothing.
     */
    public void putAttachValue(String key, Object value) {
        if (attachInfo == null) attachInfo = new HashMap<>();
        attachInfo.put(key, value);
    }
    public Object getAttachValue(String key) {
        if (attachInfo != null) return attachInfo.get(key);
        return null;
    }

    public void removeAttachValue(String key) {
        if (attachInfo != null) attachInfo.remove(key);
    }

    // 设置商品特价，按特价换算为折扣
    public void setSpecialPrice(float dealWithAmount, String discountFrom) {
        // Converts a target unit price into a rate, e.g. price 20 and target 15 give 7.5. The
        // source label comes from the caller.
        discount = dealWithAmount / price * 10;
        this.discount_from = discountFrom;

        // Applies the same vip-tier rule as setDiscountRate, using ShopConfUtils.get().
        if (dealWithAmount / price * 10 > 0 && dealWithAmount / price * 10 < 10) {
            // 会员价与折扣不可叠加时取消会员价
            if (useVipPrice()) {
                boolean vip_price = ShopConfUtils.get().vip_price();
                boolean vip_discount = ShopConfUtils.get().vip_discount();
                if (!(vip_price && vip_discount)) setVipPriceIndex(0);
            }
        }
    }

    public float getTradeBonus() {
        // trade_bonus is per unit, so it is multiplied by num and rounded to 2 places.
        return trim(trade_bonus * num);
    }

    // 是否有减免
    public boolean hasDiscounts() {
        // True if any one reduction applies: discount, vip price, gift, a positive trade price
        // with the bonus on, or any promotion reduction.
        return discounted() || useVipPrice() || isGift() || (use_trade && trade_price > 0) || hasReduceOfPromotion();
    }

    public boolean useBonus() {
        // A gift line reports no bonus even when use_trade is set.
        return use_trade && !isGift();
    }

    public void setUseBonus(boolean useBonus) {
        use_trade = useBonus;
    }

    /**
     * These labels are stored in discount_from to record where the current rate came from.
     */
    public static final String DISCOUNT_FROM_NONE = "未打折";
    public static final String DISCOUNT_FROM_MEMBER = "会员折扣";
    public static final String DISCOUNT_FROM_ALL = "整单打折";
    public static final String DISCOUNT_FROM_NORMAL = "单品打折";
    public static final String DISCOUNT_FROM_SECOND_PRICE = "第二件特价";
    public static final String DISCOUNT_FROM_PROMOTION = "打折促销";
    public static final String DISCOUNT_FROM_SECOND_DISCOUNT = "第二件打折";
    public static final String DISCOUNT_FROM_SPECIAL_PRICE_PROMOTION = "特价促销";
    public static final String DISCOUNT_FROM_MEET_COUNT_DISCOUNT_PROMOTION = "满件折扣";


    /**
     * These labels are stored in gift_from; GIFT_FROM__PROMOTION makes isEditable refuse edits.
     */
    public static final String GIFT_FROM_NONE = "未赠送";

    public static final String GIFT_FROM__NORMAL = "普通赠送";
    public static final String GIFT_FROM__PROMOTION = "促销搭赠";

    /**
     * The line keeps no brand, level, picture, description, origin or pinyin, so these members
     * return fixed "" or null.
     */
    public String getBrand() {
        return "";
    }

    @Override
    public String getLevel() {
        return "";
    }

    public String getPic_url() {
        return null;
    }

    @Override
    public String getNum() {
        return "";
    }

    public String getDescription() {
        return null;
    }

    @Override
    public String getOrigin() {
        return "";
    }

    public String getCnPy() {
        return null;
    }

    /**
     * Rounds with DecimalUtil.trim; the one-argument overloads use 2 places.
     */
    private float trim(float value, int scale) {
        return DecimalUtil.INSTANCE.trim(value, scale);
    }

    private float trim(float value) {
        return trim(value, 2);
    }

    private float trim(String value, int scale) {
        return DecimalUtil.INSTANCE.trim(value, scale);
    }

    private float trim(String value) {
        return trim(value, 2);
    }

    public boolean intercept_promotion;
    public String getSkuId(){
        // Joins product and style, e.g. "123_0" for a product with no style.
        return proid+"_"+style_id;
    }

    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public String getItemId() {
        return bar_code;
    }

    @Override
    public String itemPrice() {
        return "" + price;
    }

    @Override
    public String itemName() {
        return name;
    }

    @Override
    public String itemCode() {
        return proid;
    }

    /**
     * Whether the shop marked this product as never discounted (the product list's undiscount_pro).
     */
    public boolean isUnDiscount() {
        return ShopConfUtils.INSTANCE.isUndiscount(proid);
    }

    public boolean hasReduceOfPromotion() {
        // Any non-zero reduction counts, including a negative one.
        if (promotion_plan_diff_price != 0 || promotion_staged_diff_price != 0 || promotion_combo_diff_price != 0)
            return true;
        return false;
    }


    public String supplier_id;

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
        return style_name;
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
        // A style of "0" or an empty style is reported as "".
        return TextUtils.isEmpty(style_id) || style_id.equals("0") ? "" : style_id;
    }

    @Override
    public String getNo() {
        return no;
    }

    @Override
    public String getSpe() {
        return style_name;
    }

    @Override
    public String getPrice() {
        return "" + price;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUnitName() {
        return unit_name;
    }

    @Override
    public float getStockNum() {
        return stock_num;
    }

    @Override
    public String getBarcode() {
        return bar_code;
    }

    @Override
    public String getCost_price() {
        return "" + price;
    }

    @Override
    public String getVipPriceStr() {
        // Checks only that the tier exists and is in range, not the other useVipPrice conditions,
        // so a tier price can show even when it is not applied.
        if (!hasVipPrice() || vip_price_index <= 0 || vip_price_index > getVipPriceList().size())
            return "";
        return "" + getSingleVipPrice();
    }


    @Override
    public int getPlu() {
        // The plu is proid parsed with DecimalUtil.parseInt.
        return DecimalUtil.INSTANCE.parseInt(proid);
    }

    public boolean IsDiscounted(){
        // This compares the 0–10 discount scale against 10, like discounted().
        return getDiscountRate() < 10 && !isGift();
    }


}
