/*
 * Applies a buy-more special price: once the units of a product-plus-style key exceed the
 * promotion's needed count, qualifying units are priced at the special price by storing the
 * per-unit difference on the line. A first pass totals eligible units per key and records each
 * key's needed count and special price, and useMap then holds how many units qualify, e.g. 5 units
 * with a need of 3 leave 2. A second pass, from last to first, tags lines with the promotion id
 * and the difference: in "all" mode every eligible line of a qualifying key, otherwise only up to
 * the remaining quota, splitting any line that crosses it. A third pass only logs untagged lines
 * of qualifying keys.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;
import android.util.Log;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCondition;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.scale.util.DecimalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExcessSpecialsPromotionHandler extends PromotionHandler {
    public ExcessSpecialsPromotionHandler(PromotionBean promotionBean) {
        super(promotionBean);
    }

    /**
     * Only the stored difference and the tag are reset; a discount or member price index that
     * setup changed is not restored here.
     */
    @Override
    public boolean cancelPromotion() {
        ArrayList<OrderPro> orderPros = OrderManager.get().getOrder().prolist;
        boolean changedFlag = false;
        for (OrderPro orderPro : orderPros) {
            if (!TextUtils.isEmpty(orderPro.activity_id) && orderPro.activity_id.equals(getPromotionId())) {
                orderPro.promotion_staged_diff_price = 0;
                orderPro.activity_id = "";
                changedFlag = true;
            }
        }
        return changedFlag;
    }

    @Override
    public boolean setup() {
        if (mPromotion == null) {
            return false;
        }
        boolean sharedVipPrice = mPromotion.SharedVipDiscount();
        // 全部满再特价
        boolean isAllDiscount = mPromotion.special_price_method.equals("all");
        Log.i("isAllDiscount", "status = " + isAllDiscount);
        ArrayList<OrderPro> orderPros = OrderManager.get().getPros();
        HashMap<String, PromotionPro> resultProMap = getResultProMap();
        HashMap<String, Float> comNumMap = new HashMap<>();
        HashMap<String, Float> needNumMap = new HashMap<>();
        HashMap<String, Float> comDiff = new HashMap<>();
        // Only keys found in the result map are counted; the need and the special price are taken
        // once per key from that entry.
        for (int i = orderPros.size() - 1; i >= 0; i--) {
            OrderPro orderPro = orderPros.get(i);

            if (!isOnSale(orderPro) || !TextUtils.isEmpty(orderPro.activity_id) || orderPro.isGift() || orderPro.hasReduceOfPromotion()) {
                continue;
            }
            if (orderPro.isUnDiscount()) {
                continue;
            }
            String keyId = orderPro.proid + orderPro.style_id;
            if (resultProMap.containsKey(keyId)) {
                PromotionPro promotionPro = resultProMap.get(keyId);
                // 加入集合
                float orderNum = orderPro.num;
                if (!comNumMap.containsKey(keyId)) {
                    comNumMap.put(keyId, 0f);
                }
                if (!needNumMap.containsKey(keyId)) {
                    needNumMap.put(keyId, promotionPro.getNeed_num());
                }
                if (!comDiff.containsKey(keyId)) {
                    float diff = DecimalUtil.trim(promotionPro.special_price);
                    comDiff.put(keyId, diff);
                }
                comNumMap.put(keyId, comNumMap.get(keyId) + orderNum);
            }
        }
        // 计算参与满件的产品最终要用满件的数量
        HashMap<String, Float> useMap = new HashMap<>();
        for (Map.Entry<String, Float> comItem : comNumMap.entrySet()) {
            String proId = comItem.getKey();
            if (!needNumMap.containsKey(proId)) {
                continue;
            }
            // A result of zero or less means the key has not passed its needed count, so pass two
            // skips it.
            Float num = comItem.getValue() - needNumMap.get(proId);
            useMap.put(proId, num);
        }
        // 计算满件特价时
        boolean changedFlag = false;
        for (int i = orderPros.size() - 1; i >= 0; i--) {
            OrderPro orderPro = orderPros.get(i);
            if (!isOnSale(orderPro) || !TextUtils.isEmpty(orderPro.activity_id) || orderPro.isGift() || orderPro.hasReduceOfPromotion()) {
                continue;
            }
            if (orderPro.isUnDiscount()) {
                continue;
            }
            String keyId = orderPro.proid + orderPro.style_id;
            if (useMap.containsKey(keyId)) {
                float useNum = useMap.get(keyId);
                if (useNum <= 0) {
                    continue;
                }
                float needNum = needNumMap.get(keyId);
                float orderNum = orderPro.num;
                float specialPrice = comDiff.get(keyId);
                float orderPrice = orderPro.price;
                // A special price at or above the line's price gives no saving, so the line is
                // left untouched; e.g. price 10 and special 7 store a difference of 3 per unit.
                if (specialPrice >= orderPrice) {
                    continue;
                }
                float diffPrice = orderPrice - specialPrice;
                // Captured before any change to the line, since the code below may reset its
                // member price index.
                boolean dropVipPrice = !sharedVipPrice && orderPro.useVipPrice();
                // In "all" mode the quota is never decremented, so every eligible line of the key
                // is tagged whatever its quantity; its discount is cancelled and, unless the shop
                // enables both member price and member discount, its member price index returns to
                // 0.
                if (isAllDiscount) {
                    orderPro.activity_id = getPromotionId();
                    orderPro.promotion_staged_diff_price = diffPrice;
                    orderPro.cancelDiscount();
                    if (orderPro.useVipPrice()) {
                        boolean vipPrice = ShopConfUtils.get().vip_price();
                        boolean vipDiscount = ShopConfUtils.get().vip_discount();
                        if (!vipPrice || !vipDiscount) {
                            // 取消会员价，恢复默认会员价
                            orderPro.setVipPriceIndex(0);
                        }
                    }
                } else {
                    // A line fully inside the remaining quota only gets the difference. Unlike a
                    // split line, its existing discount is kept, and so is its member price when
                    // the promotion shares it.
                    if (useNum >= orderNum) {
                        orderPro.activity_id = getPromotionId();
                        orderPro.promotion_staged_diff_price = diffPrice;
                    } else {
                        // Example: quota 2 and a 5-unit line: this line becomes 2 tagged units and
                        // a 3-unit untagged copy is inserted at i; after i++ and the loop's
                        // decrement, the copy is visited next and skipped because the quota is now
                        // 0.
                        OrderPro secondOrderPro = orderPro.copy();
                        orderPro.num = useNum;
                        secondOrderPro.num = orderNum - useNum;
                        orderPro.promotion_staged_diff_price = diffPrice;
                        orderPro.activity_id = getPromotionId();
                        orderPro.cancelDiscount();
                        if (orderPro.useVipPrice()) {
                            boolean vipPrice = ShopConfUtils.get().vip_price();
                            boolean vipDiscount = ShopConfUtils.get().vip_discount();
                            if (!vipPrice || !vipDiscount) {
                                // 取消会员价，恢复默认会员价
                                orderPro.setVipPriceIndex(0);
                            }
                        }
                        if (orderPro.num > 0) {
                            orderPros.add(i, secondOrderPro);
                            i++;
                        }
                        // Makes the quota update below subtract only the units this line actually
                        // received.
                        orderNum = useNum;
                    }
                    useMap.put(keyId, useNum - orderNum);
                }
                // Without shared member price, only the line given the difference drops the
                // member price; the split-off remainder keeps it.
                if (dropVipPrice) {
                    orderPro.cancelVipPrice();
                }
                changedFlag = true;
            }
        }
        // This pass changes nothing; it logs the still-untagged eligible lines of keys that took
        // part.
        for (int i = orderPros.size() - 1; i >= 0; i--) {
            OrderPro orderPro = orderPros.get(i);
            if (!isOnSale(orderPro) || !TextUtils.isEmpty(orderPro.activity_id) || orderPro.isGift() || orderPro.hasReduceOfPromotion()) {
                continue;
            }
            if (orderPro.isUnDiscount()) {
                continue;
            }
            String keyId = orderPro.proid + orderPro.style_id;
            if (useMap.containsKey(keyId)) {
                Log.i("商品码", "1 i = " + i + " setup: pro = " + JsonUtil.INSTANCE.toJson(orderPro));
            }
        }
        return changedFlag;
    }

    /**
     * Same eligibility rule as the other handlers: excluded lines fail, "all" accepts every line,
     * "product" checks the result map, and "category" or "supplier" check the condition map.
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
