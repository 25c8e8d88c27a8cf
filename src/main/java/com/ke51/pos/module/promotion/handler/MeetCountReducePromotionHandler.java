/*
 * Applies a staged-price reduction that lowers listed products to a staged price, in whole
 * multiples of each product's per_order_limit. setup scans the order backwards and sums each
 * eligible listed product, then rounds that sum down to a multiple of the limit. A second backward
 * scan tags lines and stores the per-unit price difference until that quantity is used, splitting
 * the line where it runs out. cancelPromotion zeroes the difference and clears the tag. Both
 * change OrderManager's list in place and neither re-sorts it.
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
import java.util.Map;

//满件数减
public class MeetCountReducePromotionHandler extends PromotionHandler {

    public MeetCountReducePromotionHandler(PromotionBean promotion) {
        super(promotion);
    }

    @Override
    public boolean cancelPromotion() {
        boolean max = false;
        final ArrayList<OrderPro> pros = OrderManager.get().getOrder().prolist;
        for (OrderPro pro : pros) {
            if (!TextUtils.isEmpty(pro.activity_id) && pro.activity_id.equals(getPromotionId())) {
                pro.promotion_staged_diff_price = 0;
                pro.activity_id = "";
                max = true;
            }
        }
        return max;
    }

    @Override
    public boolean setup() {
        boolean max = false;
        if (mPromotion == null)
            return false;
        final ArrayList<OrderPro> cart_pro_map = OrderManager.get().getPros();
        // 达多少件，限定在以下商品
        final HashMap<String, PromotionPro> condition_pro_map = getResultProMap();
        //获取各种累积的"购物车"
        final HashMap<String, Float> current_pro_map = new HashMap<>();
        final HashMap<String, Float> limit_pro_map = new HashMap<>();
        final HashMap<String, Float> staged_pro_map = new HashMap<>();
        // Counts only untagged lines with no existing discounts. The limit and the trimmed staged
        // price come from each key's promotion entry.
        for (int i = cart_pro_map.size() - 1; i >= 0; i--) {
            final OrderPro pro = cart_pro_map.get(i);
            if (!isOnSale(pro) ||
                    !TextUtils.isEmpty(pro.activity_id) ||
                    pro.hasDiscounts() || pro.isUnDiscount()) {
                continue;
            }
            String key = pro.proid + pro.style_id;
            if (!condition_pro_map.containsKey(key)) continue;
            PromotionPro value = condition_pro_map.get(key);
            float num = pro.num;
            if (!current_pro_map.containsKey(key)) {
                current_pro_map.put(key, 0.0f);
            }
            if (!limit_pro_map.containsKey(key)) {
                limit_pro_map.put(key, value.per_order_limit);
            }
            if (!staged_pro_map.containsKey(key)) {
                staged_pro_map.put(key, decimalUtil.trim(value.price));
            }
            current_pro_map.put(key, current_pro_map.get(key) + num);
        }

        // 可参与的数量取 limit 的整数倍
        HashMap<String, Float> result_map = new HashMap<>();
        for (Map.Entry<String, Float> en : current_pro_map.entrySet()) {
            String key = en.getKey();
            if (!limit_pro_map.containsKey(key)) continue;
            float num = en.getValue();
            float limit = limit_pro_map.get(key);
            // The eligible quantity is rounded down to a multiple of the limit, so 7 units with a
            // limit of 3 give 6.
            float result = (int) (num / limit) * limit;
            result_map.put(key, result);
        }

        // 先遍历后面的数据，因为修改，所以是有可能改变数据量的
        for (int i = cart_pro_map.size() - 1; i >= 0; i--) {
            OrderPro pro = cart_pro_map.get(i);
            if (!isOnSale(pro) ||
                    !TextUtils.isEmpty(pro.activity_id) ||
                    pro.isGift() ||
                    pro.hasReduceOfPromotion() || pro.isUnDiscount()) continue;

            String key = pro.proid + pro.style_id;
            if (result_map.containsKey(key)) {
                float limit = limit_pro_map.get(key);
                float order_num = pro.num;

                float promotion_num = result_map.get(key);
                if (promotion_num <= 0) continue;
                float staged_price = staged_pro_map.get(key);
                float price = pro.price;
                // Lines already at or below the staged price are skipped. Otherwise diff is the
                // per-unit saving, e.g. price 10 and staged price 8 give 2.
                if (staged_price >= price) continue;
                float diff = price - staged_price;
                if (promotion_num >= order_num) {
                    pro.activity_id = getPromotionId();
                    pro.promotion_staged_diff_price = diff;
                } else {
                    float use_promotion = decimalUtil.trim(promotion_num);
                    float left_promotion = order_num - promotion_num;
                    left_promotion = decimalUtil.trim(left_promotion, 5);
                    // The line keeps the remaining quantity, tagged with the difference, and an
                    // untagged copy with the rest is inserted before it. add(i++, …) inserts at
                    // the old index, so after the loop's i-- the copy is visited and skipped,
                    // because nothing remains for its key. Example: 6 remaining and a line of 8
                    // leave 6 reduced and a copy of 2.
                    OrderPro opro = pro.copy();

                    pro.num = use_promotion;
                    opro.num = left_promotion;
                    opro.activity_id = "";

                    pro.promotion_staged_diff_price = diff;
                    pro.activity_id = getPromotionId();

                    cart_pro_map.add(i++, opro);
                    order_num = promotion_num;
                }
                promotion_num -= order_num;
                // The key's remaining quantity is saved, and max records that at least one line
                // was tagged.
                result_map.put(key, promotion_num);
                max = true;
            }
        }

        return max;
    }

    private boolean isOnSale(OrderPro il) {
        // Excepted lines never qualify. For "product" the key is checked against the result
        // products, "category" and "supplier" use the condition map, and other types look up an
        // empty id.
        if (isExcept(il)) return false;
        final String cond = getConditionType();
        if (cond.equals("all")) {
            return true;
        } else if (cond.equals("product")) {
            String key = il.proid + il.style_id;
            return getResultProMap().containsKey(key);
        } else {
            String id = "";
            if (cond.equals("category")) {
                id = il.cate_id;
            } else if (cond.equals("supplier")) {
                id = il.supplier_id;
            }
            HashMap<String, PromotionCondition> map = getConditionMap();
            return map != null && map.containsKey(id);
        }
    }
}
