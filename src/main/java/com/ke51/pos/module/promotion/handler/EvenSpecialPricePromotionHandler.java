/*
 * Applies a second-item special price in three passes over the order's lines. The first pass
 * totals whole units per product-plus-style key across eligible untagged lines, and for keys with
 * at least two keeps half, rounded down, e.g. 5 units give 2. The second pass, from last to first,
 * gives that many units the special price and splits lines as needed. The third pass, from first
 * to last, tags the same number of still-untagged units with the promotion id as their partners.
 * If any line was priced or split, the order is merged and resorted at the end.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCondition;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.OrderManager;
import com.ke51.scale.util.DecimalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EvenSpecialPricePromotionHandler extends PromotionHandler {

    public EvenSpecialPricePromotionHandler(PromotionBean promotionBean) {
        super(promotionBean);
    }

    /**
     * Returns true if any line carried this promotion's id; those lines lose their discount and
     * their tag.
     */
    @Override
    public boolean cancelPromotion() {
        ArrayList<OrderPro> orderPros = OrderManager.get().getOrder().prolist;
        boolean discountFlag = false;
        for (OrderPro orderPro : orderPros) {
            if (!TextUtils.isEmpty(orderPro.activity_id) && orderPro.activity_id.equals(mPromotion.id)) {
                orderPro.cancelDiscount();
                orderPro.activity_id = "";
                discountFlag = true;
            }
        }
        return discountFlag;
    }

    @Override
    public boolean setup() {
        if (mPromotion == null) {
            return false;
        }
        ArrayList<OrderPro> orderPros = OrderManager.get().getPros();
        HashMap<String, PromotionPro> proMap = getConditionProMap();
        boolean sharedVipPrice = mPromotion.SharedVipDiscount();
        float half_special_price = mPromotion.discount_rate;
        half_special_price = 0f;

        // The int cast truncates fractional quantities; loose and weighed lines are left out
        // entirely.
        HashMap<String, Integer> numMap = new HashMap();
        for (OrderPro orderPro : orderPros) {
            String keyId = orderPro.proid + orderPro.style_id;
            if (!isOnSale(orderPro) || !TextUtils.isEmpty(orderPro.activity_id)) {
                continue;
            }
            if (orderPro.isGift() || orderPro.hasReduceOfPromotion()) {
                continue;
            }
            if (orderPro.is_loose || orderPro.isUnitOfWeight() || orderPro.isUnDiscount()) {
                continue;
            }
            int itemNum = (int) orderPro.num;
            if (numMap.containsKey(keyId)) {
                itemNum += numMap.get(keyId);
            }
            numMap.put(keyId, itemNum);
        }
        HashMap<String, Integer> halfNumMap = new HashMap<>();

        // The iterator is used so keys can be removed during iteration; afterwards numMap is the
        // budget for pass two and halfNumMap the budget for pass three.
        for (Iterator<Map.Entry<String, Integer>> it = numMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> item = it.next();
            if (item.getValue() < 2) {
                it.remove();
            } else {
                int half = item.getValue() / 2;
                item.setValue(half);
                halfNumMap.put(item.getKey(), half);
            }
        }

        boolean dataChanged = false;
        boolean needMergeAndResort = false;
        for (int i = orderPros.size() - 1; i >= 0; i--) {
            OrderPro orderPro = orderPros.get(i);
            String keyId = orderPro.proid + orderPro.style_id;
            if (!numMap.containsKey(keyId) || !TextUtils.isEmpty(orderPro.activity_id)) {
                continue;
            }
            if (orderPro.isGift() || orderPro.hasReduceOfPromotion()) {
                continue;
            }
            if (orderPro.is_loose || orderPro.isUnitOfWeight() || orderPro.isUnDiscount()) {
                continue;
            }
            int stageNum = numMap.get(keyId);
            float num = orderPro.num;
            half_special_price = 0f;
            // The special price comes from the product's condition entry when that entry has a
            // price string; otherwise it stays 0.
            if (proMap.containsKey(keyId)) {
                if (!TextUtils.isEmpty(proMap.get(keyId).price)) {
                    DecimalUtil.trim(0.5f, 4);
                    half_special_price = proMap.get(keyId).getPrice();
                }
            }
            // Example: budget 2 and a 3-unit line: this line is cut to 2 and gets the special, and
            // a 1-unit copy without an activity id is inserted after it; the index step makes the
            // loop revisit this line, whose key has by then been removed from numMap.
            if (stageNum >= num) {
                setSpecial(orderPro, half_special_price, "第二件特价");
                dataChanged = true;
                needMergeAndResort = true;
            } else if (stageNum > 0) {
                orderPro.num = stageNum;
                orderPro.activity_id = "";

                OrderPro firstOrderPro = orderPro.copy();
                firstOrderPro.num = num - stageNum;
                setSpecial(orderPro, half_special_price, "第二件特价");

                i++;
                orderPros.add(i, firstOrderPro);

                dataChanged = true;
                needMergeAndResort = true;
            }
            // Without shared member price, the member price is dropped only from the lines the
            // promotion takes here and in the second pass; units left out of a pair keep it.
            if (!sharedVipPrice) {
                if (orderPro.useVipPrice()) {
                    orderPro.cancelVipPrice();
                }
            }
            // Charges the line's full original quantity; a budget of 2 against a 3-unit line gives
            // -1 and removes the key.
            int restNum = (int) (stageNum - num);
            if (restNum <= 0) {
                numMap.remove(keyId);
            } else {
                numMap.put(keyId, restNum);
            }
        }


        // Walking forward, a split puts the tagged copy at i and the untagged remainder at i+1,
        // which is visited next and skipped because its budget is now zero or below.
        for (int i = 0; i < orderPros.size(); i++) {
            OrderPro orderPro = orderPros.get(i);
            String keyId = orderPro.proid + orderPro.style_id;
            if (!halfNumMap.containsKey(keyId) || !TextUtils.isEmpty(orderPro.activity_id)) {
                continue;
            }
            if (orderPro.isGift() || orderPro.is_loose) {
                continue;
            }
            if (orderPro.isUnitOfWeight()) {
                continue;
            }
            if (orderPro.isUnDiscount()) {
                continue;
            }
            int stageNum = halfNumMap.get(keyId);
            if (stageNum <= 0) {
                continue;
            }
            int num = (int) orderPro.num;
            // The tag is set before the split so the copy carries it; the remainder then has it
            // cleared.
            orderPro.activity_id = mPromotion.id;
            // 半价勾选足够
            if (stageNum >= num) {
                if (!sharedVipPrice && orderPro.useVipPrice()) {
                    orderPro.cancelVipPrice();
                }
                dataChanged = true;
            } else if (num > stageNum) {
                // 半价勾选不够
                OrderPro secondOrderPro = orderPro.copy();
                secondOrderPro.num = stageNum;
                if (!sharedVipPrice && secondOrderPro.useVipPrice()) {
                    secondOrderPro.cancelVipPrice();
                }

                orderPro.num = num - stageNum;
                orderPro.activity_id = "";
                orderPros.add(i, secondOrderPro);

                needMergeAndResort = true;
            }
            // This goes negative after a partial line, which stops further tagging for this key.
            halfNumMap.put(keyId, stageNum - num);
        }

        // Runs only when pass two priced a line or pass three split one.
        if (needMergeAndResort) {
            OrderManager.get().mergeAndResortPros();
        }

        return dataChanged;
    }

    /**
     * Same eligibility rule as the discount handlers: excluded lines fail, "all" accepts every
     * line, "product" checks the result map, and "category" or "supplier" check the condition map.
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
