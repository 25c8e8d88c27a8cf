/*
 * Applies a second-item discount to the current order. Eligible units are counted per product and
 * style, and half of each count (rounded down) gets the discount. An equal number of full-price
 * units is then tagged as their paired partners, splitting lines with copy() where needed. The
 * counting pass must run before the discount pass, and the discount pass before the partner pass,
 * because each relies on the counts and tags left by the one before. Split lines are merged
 * through OrderManager at the end, and cancelPromotion clears the discount and tag on every line
 * carrying this promotion's id.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCondition;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.OrderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SecondDiscountPromotionHandler extends PromotionHandler {

    public SecondDiscountPromotionHandler(PromotionBean b) {
        super(b);
    }

    @Override
    public boolean setup() {
        if (mPromotion == null) return false;
        boolean change = false;
        ArrayList<OrderPro> pros = OrderManager.get().getPros();

        // The bean's rate is scaled by ten, so 0.8 becomes 8. A per-product discount below can
        // override it.
        float discount = mPromotion.discount_rate * 10;
        // Reads the condition product map, the same map isOnSale uses for the "product" type.
        HashMap<String, PromotionPro> resultProMap = getConditionProMap();

        // get can buy together
        HashMap<String, Integer> canBuyTogetherPro = new HashMap<>();
        // Totals the quantity per product+style key over eligible lines that are untagged, not
        // gifts, not discounted, without a promotion reduction and not marked un-discountable.
        for (OrderPro pro : pros) {
            String key = pro.proid + pro.style_id;
            if (!isOnSale(pro)) continue;
            if (!TextUtils.isEmpty(pro.activity_id)) continue;
            if (pro.isGift()) continue;
            if (pro.discounted()) continue;
            if (pro.hasReduceOfPromotion()) continue;
            if (pro.isUnDiscount()) continue;

            // The cast truncates, so a quantity of 2.5 counts as 2.
            int count = (int) pro.num;
            if (canBuyTogetherPro.containsKey(key)) count += canBuyTogetherPro.get(key);

            canBuyTogetherPro.put(key, count);
        }

        HashMap<String, Integer> temp = new HashMap<>();
        for (Iterator<Map.Entry<String, Integer>> iterator = canBuyTogetherPro.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Integer> next = iterator.next();
            // Fewer than two units cannot form a pair. Otherwise the count is halved, so 5 units
            // give 2 discounted units, and temp keeps the same numbers for the partner pass.
            if (next.getValue() < 2) {
                iterator.remove();
                continue;
            }
            int count = next.getValue();
            count /= 2;
            next.setValue(count);
            temp.put(next.getKey(), count);
        }

        boolean needMerge = false;
        // Walking backwards puts discounts on the later lines. A copy inserted at i+1 lands at an
        // index the loop has already passed.
        for (int i = pros.size() - 1; i >= 0; i--) {
            OrderPro desPro = pros.get(i);
            String key = desPro.proid + desPro.style_id;
            if (!canBuyTogetherPro.containsKey(key)) continue;
            if (!TextUtils.isEmpty(desPro.activity_id)) continue;
            if (desPro.isGift()) continue;
            if (desPro.discounted()) continue;
            if (desPro.hasReduceOfPromotion()) continue;
            if (desPro.isUnDiscount()) continue;

            int proCount = canBuyTogetherPro.get(key);
            float conditionCount = desPro.num;
            float thisDiscount = discount;
            if (resultProMap.containsKey(key)) {
                PromotionPro promotionPro = resultProMap.get(key);
                String discount1 = promotionPro.discount;
                if (!TextUtils.isEmpty(discount1)) {
                    float currentDiscount = decimalUtil.trim(discount1, 4);
                    thisDiscount = currentDiscount * 10;
                }
            }
            // The whole line fits within the units still to be discounted.
            if (proCount >= conditionCount) {
                setDiscount(desPro, thisDiscount, "第二件打折");
                change = true;
                needMerge = true;

            } else if (proCount > 0) {
                desPro.num = conditionCount - proCount;
                desPro.activity_id = "";
                OrderPro copy = desPro.copy();
                copy.num = proCount;
                setDiscount(copy, thisDiscount, "第二件打折");
                pros.add(i + 1, copy);
                change = true;
                needMerge = true;
            }
            // The full line quantity is subtracted, so after a split the count drops to zero or
            // below and the key is removed.
            proCount -= conditionCount;
            if (proCount <= 0) {
                canBuyTogetherPro.remove(key);
            } else {
                canBuyTogetherPro.put(key, proCount);
            }
        }

        // Forward pass: tags the same number of undiscounted units with the promotion id but no
        // discount, marking them as the full-price partners. In the example, 2 of the remaining 3
        // units are split off and tagged, and 1 stays untagged.
        for (int i = 0; i < pros.size(); i++) {
            OrderPro desPro = pros.get(i);
            String key = desPro.proid + desPro.style_id;
            if (!temp.containsKey(key)) continue;
            if (!TextUtils.isEmpty(desPro.activity_id)) continue;
            if (desPro.isGift()) continue;
            if (desPro.discounted()) continue;
            if (desPro.isUnDiscount()) continue;

            int proCount = temp.get(key);
            if (proCount <= 0) continue;
            int conditionCount = (int) desPro.num;
            // Tagged before copy(). On a split the tag is then cleared on desPro, leaving only the
            // unpaired remainder untagged.
            desPro.activity_id = mPromotion.id;
            if (proCount >= conditionCount) {
                change = true;
            } else if (conditionCount > proCount) {
                OrderPro copy = desPro.copy();
                copy.num = proCount;
                desPro.num = conditionCount - proCount;
                desPro.activity_id = "";
                // Inserting at i pushes desPro to i+1. The next iteration sees it untagged, but
                // its key has already left temp, so it is skipped.
                pros.add(i, copy);
                needMerge = true;
            }
            proCount -= conditionCount;
            if (proCount <= 0) {
                temp.remove(key);
            } else {
                temp.put(key, proCount);
            }
        }

        if (needMerge) {
            // Splitting can leave adjacent lines for the same product, which the manager merges
            // and re-sorts.
            OrderManager.get().mergeAndResortPros();
        }
        return change;
    }

    @Override
    public boolean cancelPromotion() {

        boolean change = false;
        for (OrderPro pro : OrderManager.get().getOrder().prolist) {
            String id = pro.activity_id;
            if (TextUtils.isEmpty(id)) continue;
            if (!id.equals(mPromotion.id)) continue;
            // This also runs on full-price partner lines, which were tagged but never discounted.
            pro.cancelDiscount();
            pro.activity_id = "";
            change = true;
        }
        return change;
    }

    private boolean isOnSale(OrderPro pro) {

        if (isExcept(pro)) return false;

        String conditionType = getConditionType();

        if (conditionType.equals("all")) return true;

        if (conditionType.equals("product")) {
            String key = pro.proid + pro.style_id;
            HashMap<String, PromotionPro> conditionProMap = getConditionProMap();
            return conditionProMap.containsKey(key);
        }

        String key = "";
        if (conditionType.equals("category")) {
            key = pro.cate_id;
        } else if (conditionType.equals("supplier")) {
            key = pro.supplier_id;
        }
        HashMap<String, PromotionCondition> conditionMap = getConditionMap();
        return (null != conditionMap && conditionMap.containsKey(key));
    }
}
