/*
 * Applies a rate-based discount promotion to the current order's lines. Subclasses supply the
 * per-product rate (calcDiscountRate) and write that rate onto a line (setDiscount). setup walks
 * the lines from last to first and keeps those the promotion covers; for each it resolves a
 * per-order quantity limit and a rate on a 0–10 scale, optionally adjusts the rate so the
 * discounted price lands on a rounded amount, and decides whether to replace an existing discount.
 * A line whose quantity exceeds what the limit still allows is split. The limit is tracked per
 * product-plus-style key, so several lines of one item draw on a single quota. cancelPromotion
 * strips the discount from lines tagged with this promotion's id.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCondition;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class DiscountBasePromotionHandler extends PromotionHandler {

    /**
     * Discount sources this promotion may replace when the shop gives promotion prices priority;
     * used while the remaining limit is 10000 or less.
     */
    private static String[] WHITE_LIST = {"特价促销", "打折促销", "整单打折", "会员折扣"};
    /**
     * Wider list of replaceable sources, used when the remaining limit is above 10000, which
     * includes the no-limit default.
     */
    private static String[] WHITE_LIST_NO_LIMIT = {"特价促销", "打折促销", "整单打折", "第二件打折", "满件折扣", "会员折扣",};

    public DiscountBasePromotionHandler(PromotionBean promotionBean) {
        super(promotionBean);
    }

    /**
     * Returns true if at least one line carried this promotion's id; each such line loses its
     * discount and its tag.
     */
    @Override
    public boolean cancelPromotion() {
        ArrayList<OrderPro> orderPros = OrderManager.get().getOrder().prolist;
        boolean discountFlag = false;
        for (OrderPro orderPro : orderPros) {
            if (!TextUtils.isEmpty(orderPro.activity_id) && orderPro.activity_id.equals(mPromotion.id)) {
                orderPro.cancelDiscount();
                discountFlag = true;
                orderPro.activity_id = "";
            }
        }
        return discountFlag;
    }

    @Override
    public boolean setup() {
        if (mPromotion == null) {
            return false;
        }
        HashMap<String, PromotionPro> resultProMap = getResultProMap();
        ArrayList<OrderPro> orderPros = OrderManager.get().getPros();
        String conditionType = getConditionType();
        boolean isAllDiscount = conditionType.equals("all");
        boolean isCategoryDiscount = conditionType.equals("category");
        boolean isSupplierDiscount = conditionType.equals("supplier");
        boolean isProductDiscount = conditionType.equals("product");
        HashMap<String, PromotionCondition> conditionMap = getConditionMap();

        boolean dataChanged = false;
        boolean sharedVipPrice = mPromotion.SharedVipDiscount();
        boolean promotionPricePriority = ShopConfUtils.INSTANCE.PromotionPricePriority();

        HashMap<String, Float> limitNumMap = new HashMap<>();

        int priority = mPromotion.priority;

        // Walking backwards lets a split insert its remainder at i and visit it next, because i is
        // set to maxIndex before the loop's decrement.
        for (int i = orderPros.size() - 1; i >= 0; i--) {
            OrderPro orderPro = orderPros.get(i);
            if (!isOnSale(orderPro) || orderPro.isGift() || orderPro.hasReduceOfPromotion() || orderPro.isUnDiscount()) {
                continue;
            }
            String flagKey = "";
            // Quota key: lines with the same product and style share one entry in limitNumMap.
            String  keyId = orderPro.proid + orderPro.style_id;
            // flagKey stays empty for "all" and "product", which later keeps the category or
            // supplier rate override from applying.
            if (isCategoryDiscount) {
                 flagKey = orderPro.cate_id;
            } else if (isSupplierDiscount) {
                 flagKey = orderPro.supplier_id;
            }
            if (!limitNumMap.containsKey(keyId)) {
                // Default used when no limit applies; a configured limit of 0 at promotion,
                // condition or product level also leaves this default in place.
                float per_order_limit = 2.1474836E9f;
                if (isAllDiscount) {
                    if (mPromotion.per_order_limit != 0) {
                        per_order_limit = mPromotion.per_order_limit;
                    }
                } else if (isCategoryDiscount || isSupplierDiscount) {
                    if (conditionMap.containsKey(flagKey)) {
                        PromotionCondition promotionCondition = conditionMap.get(flagKey);
                        if (promotionCondition.per_order_limit != 0) {
                            per_order_limit = promotionCondition.per_order_limit;
                        }
                    }
                } else if (isProductDiscount) {
                    if (resultProMap.containsKey(keyId)) {
                        PromotionPro promotionPro = resultProMap.get(keyId);
                        if (promotionPro.per_order_limit != 0) {
                            per_order_limit = promotionPro.per_order_limit;
                        }
                    }
                }
                limitNumMap.put(keyId, per_order_limit);
            }

            float limitNum = limitNumMap.get(keyId);
            // Once earlier lines have used up the quota, the stored value is zero or negative, so
            // later lines with the same key are skipped.
            if (limitNum <= 0) {
                continue;
            }
            // 全部
            float discount_rate = decimalUtil.trim(Float.valueOf(mPromotion.discount_rate * 10), 4);
            if (!conditionMap.isEmpty() && !TextUtils.isEmpty(flagKey)) {
                if (conditionMap.containsKey(flagKey)) {
                    PromotionCondition promotionCondition = conditionMap.get(flagKey);
                    discount_rate = decimalUtil.trim(promotionCondition.discount_rate, 4);
                    discount_rate = decimalUtil.trim(Float.valueOf(discount_rate * 10), 4);
                }
            }
            // 单个商品
            discount_rate = calcDiscountRate(resultProMap, discount_rate, orderPro);
            // 零抹处理
            String active_price_set = mPromotion.active_price_set;
            // Example: price 12.30 at rate 8 gives about 9.84; the whole-unit mode rounds this up
            // to 10 and the tenth mode to 9.9, and the rate is then recomputed from the rounded
            // price, e.g. 10 / 12.30 * 10 ≈ 8.13, so applying that rate yields the rounded price.
            if (!TextUtils.isEmpty(active_price_set)) {
                float discountPrice = orderPro.price;
                // 使用会员价时以会员价为基准
                if (orderPro.useVipPrice()) {
                    discountPrice = orderPro.getVipPrice();
                }
                float discountPriceAfter = decimalUtil.trim(Float.valueOf(discountPrice * discount_rate * 0.1f));
                float roundedPrice = discountPriceAfter;
                if (active_price_set.equals("去掉角和分")) {//向上补整数元
                    // 0.5，1.5 抹零 变为1.0，2.0，
                    float endNum = discountPriceAfter % decimalUtil.trim(Float.valueOf(1f));
                    if (endNum > 0) {
                        roundedPrice = decimalUtil.down(discountPriceAfter, 0) + 1;
                    }
                } else if (active_price_set.equals("去掉分")) {//抹零至角
                    // 0.55 变为0.6
                    float endNum = decimalUtil.trim(Float.valueOf((float) Math.IEEEremainder(discountPriceAfter, 0.1)));
                    if (endNum != 0) {
                        roundedPrice = decimalUtil.down(discountPriceAfter, 1) + 0.1f;
                    }
                }
                if (roundedPrice != discountPriceAfter) {
                    discount_rate = decimalUtil.trim(Float.valueOf(roundedPrice / discountPrice * 10), 4);
                }
            }

            // A rate of 10 or more, including one pushed up by rounding, gives no saving and is
            // skipped, as is a negative rate.
            if (discount_rate >= 10 || discount_rate < 0) {
                continue;
            }

            // An existing discount is kept when it is already as deep or deeper, or when its
            // source is the label tested here; with price priority it is replaced only if its
            // source is in the chosen white list.
            if (orderPro.discounted()) {
                String discountType = orderPro.discount_from;

                if (orderPro.getDiscountRate() <= discount_rate || discountType.equals("单品打折")) {
                    continue;
                }
                if (promotionPricePriority) {
                    List<String> whiteList = Arrays.asList(limitNum > 10000 ? WHITE_LIST_NO_LIMIT : WHITE_LIST);
                    if (!whiteList.contains(discountType)) {
                        continue;
                    }
                }
            }
            // Without price priority, any line already claimed by an activity is left alone.
            if (!promotionPricePriority) {
                if (!TextUtils.isEmpty(orderPro.activity_id)) {
                    continue;
                }
            }
            // With priority 0, a line whose member discount is deeper than this rate keeps it.
            if (priority == 0) {
                if (orderPro.IsDiscounted()) {
                    if (orderPro.discount_from.equals("会员折扣") && orderPro.getDiscountRate() < discount_rate) {
                        continue;
                    }
                }
            }

            int maxIndex = i;
            // When the promotion does not share member price, the line drops its member price
            // before the discount is set.
            if (!sharedVipPrice) {
                if (orderPro.useVipPrice()) {
                    orderPro.cancelVipPrice();
                }
            }
            float proNum = orderPro.num;
            // Example: limit 3 and a 5-unit line: this line keeps 3 units and is discounted, and a
            // 2-unit copy with no activity id is inserted at i and visited next, where the quota
            // of 3 - 5 = -2 makes it skip.
            if (limitNum >= proNum) {
                setDiscount(orderPro, discount_rate);
            } else {
                float limitNumTrimmed = decimalUtil.trim(Float.valueOf(limitNum));
                float restNum = decimalUtil.trim(Float.valueOf(proNum - limitNum), 5);
                OrderPro addPro = orderPro.copy();
                orderPro.num = limitNumTrimmed;
                addPro.num = restNum;
                addPro.activity_id = "";
                setDiscount(orderPro, discount_rate);
                orderPros.add(i, addPro);
                maxIndex = i + 1;
            }

            // Charges the line's full original quantity, so after a split the key's quota goes
            // negative rather than to zero.
            limitNumMap.put(keyId, limitNum - proNum);

            i = maxIndex;
            dataChanged = true;
        }

        return dataChanged;
    }

    /**
     * Returns the rate for one line, given the rate already resolved from the promotion and its
     * conditions; the map is keyed by product id plus style id.
     */
    abstract protected float calcDiscountRate(HashMap<String, PromotionPro> map, float discount_rate, OrderPro orderPro);

    /**
     * Writes the rate onto the line; cancelPromotion finds lines to undo only by activity_id
     * matching the promotion id.
     */
    abstract protected void setDiscount(OrderPro orderPro, float discount_rate);

    /**
     * A line qualifies unless excluded: "all" covers every line, "product" needs the
     * product-plus-style key in the result map, and "category" or "supplier" need the line's id in
     * the condition map; any other type looks up an empty key.
     */
    private boolean isOnSale(OrderPro item) {
        if (isExcept(item)) return false;
        String conditionType = getConditionType();
        if (conditionType.equals("all")) return true;
        if (conditionType.equals("product")) {
            String key = item.proid + item.style_id;
            HashMap<String, PromotionPro> resultProMap = getResultProMap();
            return resultProMap.containsKey(key);
        }

        String keyId = "";
        if (conditionType.equals("category")) {
            keyId = item.cate_id;
        } else if (conditionType.equals("supplier")) {
            keyId = item.supplier_id;
        }
        HashMap<String, PromotionCondition> conditionMap = getConditionMap();
        return conditionMap != null && conditionMap.containsKey(keyId);
    }
}
