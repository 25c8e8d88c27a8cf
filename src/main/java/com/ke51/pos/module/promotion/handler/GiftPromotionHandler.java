/*
 * Applies and removes a buy-together gift promotion on the order line list held by OrderManager.
 * setup adds up the untagged, undiscounted, non-gift lines of each required product and works out
 * how many full rounds of the requirement the order covers. It then tags exactly that many units,
 * splitting a line where needed, and inserts gift lines scaled by those rounds. cancelPromotion
 * deletes the gift lines and untags the rest. Both change the shared list in place and merge it
 * afterwards.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//赠品
public class GiftPromotionHandler extends PromotionHandler {

    /**
     * Cache of gift lines keyed by proid + style_id, filled by getGiftProMap.
     */
    private HashMap<String, OrderPro> map_gift_pro;

    public GiftPromotionHandler(PromotionBean promotion) {
        super(promotion);
    }

    @Override
    public boolean cancelPromotion() {
        // Lines are matched by an activity_id equal to this promotion's id, and the iterator lets
        // gift lines be removed during the scan. The list is merged and re-sorted only when some
        // line matched.
        boolean result = false;
        final ArrayList<OrderPro> pros = OrderManager.get().getPros();
        final Iterator<OrderPro> it = pros.iterator();
        while (it.hasNext()) {
            final OrderPro pro = it.next();
            if (!TextUtils.isEmpty(pro.activity_id) && pro.activity_id.equals(mPromotion.id)) {
                result = true;
                if (pro.isGift()) {
                    it.remove();
                } else {
                    pro.cancelGift();
                    pro.activity_id = "";
                }
            }
        }
        if (result) {
            OrderManager.get().mergeAndResortPros();
        }
        return result;
    }

    @Override
    public boolean setup() {
        // 有赠品，条件是所有参与的商品都在
        // 1.计算倍数 data 2.如果分单则new出数据
        if (mPromotion == null) return false;
        final Map<String, OrderPro> gift_pro_map = getGiftProMap();
        // Fails when there is no condition product, or when no gift product could be resolved from
        // the product pool.
        if (!hasConditionPro() || gift_pro_map.isEmpty()) {
            return false;
        }
        final ArrayList<OrderPro> pros = OrderManager.get().getPros();

        //获取这些商品条件（多个商品满足赠一个或赠特定几个）
        Map<String, PromotionPro> condition_pro_map = getConditionProMap();
        //订单里满足条件的商品
        HashMap<String, Float> order_pro_map = new HashMap<>();
        for (OrderPro pro : pros) {
            if (TextUtils.isEmpty(pro.activity_id) &&
                    !pro.discounted() &&
                    !pro.hasReduceOfPromotion() &&
                    !pro.isGift()) {
                String key = pro.proid + pro.style_id;
                if (!condition_pro_map.containsKey(key)) continue;
                if (!order_pro_map.containsKey(key)) {
                    order_pro_map.put(key, 0.0f);
                }
                order_pro_map.put(key, order_pro_map.get(key) + pro.num);
            }
        }
        if (order_pro_map.isEmpty()) return false;
        // 如果有不满足条件的商品则返回失败
        if (condition_pro_map.size() != order_pro_map.size()) {
            return false;
        }

        // times is the smallest number of whole rounds across the condition products. Example: a
        // requirement of A×2 and B×1, with A=5 and B=3 in the order, gives rounds of 2 and 3, so
        // times = 2. A product with no full round ends setup with false.
        int times = 0;
        for (Map.Entry<String, PromotionPro> en : condition_pro_map.entrySet()) {
            String key = en.getKey();
            if (!order_pro_map.containsKey(key)) return false;
            float order_num = order_pro_map.get(key);
            // 订单实际有的，除以活动要求的
            int ts = (int) (order_num / decimalUtil.trim(en.getValue().num));
            if (times == 0) {
                times = ts;
            }
            if (ts < times) {
                times = ts;
            }
            if (times <= 0) return false;
        }

        // 开始搭配商品循环，有商品参与时返回true
        boolean using = false;
        boolean change_order = false;

        // Units left to tag for each product, which is times rounds of its requirement: with the
        // example above, A needs 4 and B needs 2.
        HashMap<String, Float> using_pro_map = new HashMap<>();
        for (Map.Entry<String, PromotionPro> en : condition_pro_map.entrySet()) {
            using_pro_map.put(en.getKey(), decimalUtil.trim(times * en.getValue().num));
        }

        int start_pos = 0;

        // Tags lines in list order until each product's quota is used up, then drops that key so
        // later lines of the product stay untouched.
        for (int i = 0; i < pros.size(); i++) {
            final OrderPro pro = pros.get(i);
            String key = pro.proid + pro.style_id;
            if (using_pro_map.containsKey(key) &&
                    TextUtils.isEmpty(pro.activity_id) &&
                    !pro.discounted() &&
                    !pro.hasReduceOfPromotion() &&
                    !pro.isGift()) {
                float promotion_num = using_pro_map.get(key);
                if (promotion_num <= 0) continue;
                float order_num = pro.num;
                pro.activity_id = mPromotion.id;
                if (start_pos == 0) {
                    start_pos = i;
                }

                if (promotion_num >= order_num) {
                    using = true;
                    change_order = true;
                } else if (order_num > promotion_num) {
                    using = true;
                    // The original line keeps the surplus and is untagged, and a copy holding the
                    // quota goes in right after it, with ++i stepping past the copy. Example: a
                    // quota of 4 on a line of 5 leaves 1 and 4, and order_num becomes 4 so the
                    // quota falls to 0.
                    OrderPro opro = pro.copy();
                    opro.num = promotion_num;
                    pro.num = order_num - promotion_num;
                    pro.activity_id = "";

                    pros.add(++i, opro);
                    order_num = promotion_num;
                    change_order = true;
                }
                promotion_num -= order_num;
                if (promotion_num <= 0) {
                    using_pro_map.remove(key);
                } else {
                    using_pro_map.put(key, promotion_num);
                }
            }
        }
        // 赠品单独创建
        final ArrayList<OrderPro> gift_pros = new ArrayList<>();

        // With split config on and more than one round, each gift becomes times lines of its
        // per-round quantity; otherwise it is one line multiplied by times. A gift of 1 with times
        // 2 gives two lines of 1 or one line of 2.
        final boolean isSplitPro = ShopConfUtils.INSTANCE.isSplitPro();
        for (Map.Entry<String, OrderPro> en : gift_pro_map.entrySet()) {
            final OrderPro pro = en.getValue().copy();
            pro.setGift(true, "促销搭赠");
            pro.activity_id = mPromotion.id;
            if (isSplitPro && times > 1) {
                for (int i = 0; i < times; i++) {
                    gift_pros.add(pro.copy());
                }
            } else {
                pro.num = decimalUtil.trim(pro.num * times);
                gift_pros.add(pro);
            }
        }
        // Gift lines are inserted at start_pos, which is taken from a matched line's index.
        pros.addAll(start_pos, gift_pros);
        if (change_order) {
            OrderManager.get().mergeAndResortPros();
        }

        // Returns true when some line took part, whether in full or through a split.
        return using;
    }

    // 获取赠品商品map
    private HashMap<String, OrderPro> getGiftProMap() {
        // The cache is rebuilt only while it is empty, so an empty result is tried again on the
        // next call. Products are looked up by bar code in ProPoolSuper. Unknown codes and
        // non-positive quantities are skipped, and for a repeated key the later entry wins.
        if (map_gift_pro == null || map_gift_pro.isEmpty()) {
            if (map_gift_pro == null) {
                map_gift_pro = new HashMap<>();
            }
            final ProPoolSuper pool = ProPoolSuper.INSTANCE;
            final ArrayList<PromotionPro> result_pros = getProResult();
            if (result_pros == null) return map_gift_pro;
            for (PromotionPro promotionPro : result_pros) {
                OrderPro result_pro = null;
                if (pool.contains(promotionPro.bar_code)) {
                    result_pro = new OrderPro(pool.getProduct(promotionPro.bar_code));
                }
                if (result_pro != null) {
                    result_pro.num = decimalUtil.trim(promotionPro.num);
                    if (result_pro.num > 0) {
                        map_gift_pro.put(result_pro.proid + result_pro.style_id, result_pro);
                    }
                }
            }
        }
        return map_gift_pro;
    }
}
