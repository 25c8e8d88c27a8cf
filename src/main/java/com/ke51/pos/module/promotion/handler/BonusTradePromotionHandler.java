/*
 * Applies a points-for-price promotion to the current order's lines, and can undo it. setup walks
 * the shared OrderManager line list and picks the lines the promotion covers, according to its
 * condition type: all, category, supplier or product. For each line it works out a reduced price
 * and the bonus points that reduction needs, and it enforces per-order quantity limits, splitting
 * a line when only part of it fits. Lines that get the deal are tagged with the promotion id.
 * cancelPromotion uses that tag to find and reset them, and the tag also keeps a line out of a
 * second promotion.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.BonusTrade;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCondition;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.OrderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BonusTradePromotionHandler extends PromotionHandler {


    public BonusTradePromotionHandler(PromotionBean value) {
        super(value);
    }


    @Override
    public boolean cancelPromotion() {
        boolean result = false;
        final ArrayList<OrderPro> pros = OrderManager.get().getPros();
        for (OrderPro pro : pros) {
            // Only lines tagged with this promotion's id are reset; the result is true if at least
            // one was, so callers can tell whether the order changed.
            if (!TextUtils.isEmpty(pro.activity_id) && pro.activity_id.equals(mPromotion.id)) {
                pro.trade_bonus = 0;
                pro.trade_price = 0;
                pro.setUseBonus(false);
                pro.activity_id = "";
                pro.removeAttachValue("tip");
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setup() {
        if (mPromotion == null) {
            return false;
        }
        boolean result = false;
        HashMap<String, PromotionPro> productMap = getResultProMap();
        ArrayList<OrderPro> pros = OrderManager.get().getPros();
        String conditionType = getConditionType();
        boolean isAll = conditionType.equals("all");
        boolean isCate = conditionType.equals("category");
        boolean isSupplier = conditionType.equals("supplier");
        boolean isProduct = conditionType.equals("product");
        HashMap<String, PromotionCondition> conditionMap = getConditionMap();
        // Remaining per-order quantity for each limit bucket (a product key, a supplier id or a
        // category condition id). A bucket is filled the first time it is seen and goes down as
        // units are granted.
        HashMap<String, Float> numLimitMap = new HashMap<>();
        String active_price_set = mPromotion.active_price_set;
        float per_yuan_need_bonus = mPromotion.per_yuan_need_bonus;
        float discount_rate = decimalUtil.trim(mPromotion.discount_rate, 4);
        // 按单品限购数量
        for (int i = pros.size() - 1; i >= 0; i--) {
            // Lines are walked from the end, so inserting a split-off copy at i does not shift any
            // line not yet visited.
            OrderPro pro = pros.get(i);


            // A line never takes part if it is already in another activity, is a gift, or is
            // discounted, reduced or undiscountable.
            if (!isOnSale(pro)
                    || !TextUtils.isEmpty(pro.activity_id)
                    || pro.isGift()
                    || pro.discounted()
                    || pro.hasReduceOfPromotion()
                    || pro.isUnDiscount()
            ) {
                continue;
            }
            String key = pro.proid + pro.style_id;
            float price = pro.price;
            BonusTrade tmp = new BonusTrade();
            float minPrice = 0f;
            String idTmp = "";
            // idTmp becomes the limit bucket. For categories it is the id of the first condition
            // whose subset_cat_ids contains the line's category, or the category id itself if none
            // does; for suppliers it is the supplier id; otherwise it is the product key.
            if (isCate) {
                // 限购
                idTmp = pro.cate_id;
                for (Map.Entry<String, PromotionCondition> en : conditionMap.entrySet()) {
                    List<String> cate = en.getValue().subset_cat_ids;
                    if (cate != null && cate.contains(idTmp)) {
                        idTmp = en.getValue().id;
                        break;
                    }
                }
            } else if (isSupplier) {
                // 限购
                idTmp = pro.supplier_id;
            } else {
                idTmp = key;
            }
            // 限购
            if (!numLimitMap.containsKey(idTmp)) {
                float limit;
                if (isAll) {
                    // A per_order_limit of 0 means no limit, represented by Integer.MAX_VALUE.
                    limit = mPromotion.per_order_limit != 0
                            ? mPromotion.per_order_limit : Integer.MAX_VALUE;
                } else if (isCate || isSupplier) {
                    PromotionCondition cond;
                    limit = conditionMap.containsKey(idTmp) &&
                            (cond = conditionMap.get(idTmp)).per_order_limit != 0
                            ? cond.per_order_limit : Integer.MAX_VALUE;
                } else if (isProduct) {
                    PromotionPro pr;
                    limit = productMap.containsKey(key) &&
                            (pr = productMap.get(key)).per_order_limit != 0
                            ? pr.per_order_limit : Integer.MAX_VALUE;
                } else
                    limit = Integer.MAX_VALUE;
                numLimitMap.put(idTmp, limit);
            }
            float numRemain = numLimitMap.get(idTmp);
            // The bucket was already used up by earlier lines, including the remainder copy made
            // by a split.
            if(numRemain<=0) {
                continue;
            }
            if (isAll) {
                // 统一折扣
                float discountNew = decimalUtil.trim(1 - discount_rate, 4);
                price = decimalUtil.mul(price, discountNew);
                minPrice = price;
                tmp.reduce_price = decimalUtil.trim(pro.price - price);
                tmp.trade_bonus = decimalUtil.trim(tmp.reduce_price * per_yuan_need_bonus);
            } else if (!conditionMap.isEmpty()) {
                if (!TextUtils.isEmpty(idTmp)) {
                    boolean find = false;
                    for (Map.Entry<String, PromotionCondition> en : conditionMap.entrySet()) {
                        List<String> cate = en.getValue().subset_cat_ids;
                        if (cate != null && cate.contains(idTmp)) {
                            idTmp = en.getValue().id;
                            find = true;
                            break;
                        }
                    }
                    // A direct key match counts when no condition lists idTmp among its
                    // sub-categories; this covers supplier ids and category ids already mapped to
                    // a condition id.
                    if (!find && conditionMap.containsKey(idTmp)) {
                        find = true;
                    }
                    if (find) {
                        PromotionCondition pc = conditionMap.get(idTmp);
                        float conDiscount = decimalUtil.trim(pc.discount_rate, 4);
                        conDiscount = decimalUtil.trim(1 - conDiscount, 4);
                        price = decimalUtil.mul(price, conDiscount);
                        minPrice = price;
                        tmp.reduce_price = decimalUtil.trim(pro.price - price);
                        tmp.trade_bonus = decimalUtil.trim(tmp.reduce_price * per_yuan_need_bonus);
                    }
                }
            } else if (productMap.containsKey(key)) {
                PromotionPro pr = productMap.get(key);
                {
                    // Product promotions use the entry's fixed promotional price and fixed bonus
                    // instead of a rate.
                    price = decimalUtil.trim(pr.price);
                    minPrice = price;
                    tmp.reduce_price = decimalUtil.trim(pro.price - price);
                    tmp.trade_bonus = decimalUtil.trim(pr.bonus);
                }
            }
            if (!TextUtils.isEmpty(active_price_set)) {
                if (active_price_set.equals("去掉角和分")) {
                    // Rounds the price up to a whole unit when it has a fractional part, e.g. 8.3
                    // becomes 9.
                    float endNum = minPrice % decimalUtil.trim(1f);
                    if (endNum > 0f) {
                        minPrice = decimalUtil.down(minPrice, 0) + 1;
                    }
                } else if (active_price_set.equals("去掉分")) {
                    // IEEEremainder can be negative, so any nonzero remainder rounds up to the
                    // next tenth, e.g. 8.34 becomes 8.4.
                    float endNum = decimalUtil.trim((float) Math.IEEEremainder(minPrice, 0.1));
                    if (endNum != 0f) {
                        minPrice = 0.1f + decimalUtil.down(minPrice, 1);
                    }
                }
            }
            // The reduction is recomputed after rounding; since rounding only raises the price,
            // the reduction can only shrink.
            tmp.reduce_price = decimalUtil.trim(pro.price - minPrice);
            // Rate-based cases re-derive the bonus from the rounded reduction. Product prices keep
            // their fixed bonus, and a condition path that found no condition (bonus still 0) is
            // left alone.
            if (isAll || (!conditionMap.isEmpty() && tmp.trade_bonus != 0)) {
                tmp.trade_bonus = decimalUtil.trim(tmp.reduce_price * per_yuan_need_bonus);
            }
            // With no real reduction, or a negative price, the line is left unchanged and its
            // limit is not used.
            if (minPrice >= pro.price || minPrice < 0) {
                continue;
            }
            float num = pro.num;
            // Example with a limit of 3 and a line of 5: the line keeps 3 units with the bonus,
            // and an untagged copy of 2 is inserted before it. i++ makes the loop visit that copy
            // next, and because the bucket drops to 3 - 5 = -2, the copy is skipped.
            if (numRemain >= num) {
                setBonus(pro, tmp);
            } else {
                float use = decimalUtil.trim(numRemain);
                float remain = decimalUtil.trim(num - numRemain, 5);
                OrderPro copy = pro.copy();

                pro.num = use;
                copy.num = remain;
                copy.activity_id = "";
                setBonus(pro, tmp);
                pros.add(i, copy);
                i++;
            }
            numLimitMap.put(idTmp, numRemain - num);
            result = true;
        }
        return result;
    }

    /**
     * trade_price gets the reduction amount, not the resulting price; the tip attach value carries
     * the activity name for the line.
     */
    private void setBonus(OrderPro pro, BonusTrade tmp) {
        pro.setUseBonus(true);
        pro.trade_bonus = tmp.trade_bonus;
        pro.trade_price = tmp.reduce_price;
        pro.activity_id = getPromotionId();
        pro.putAttachValue("tip", mPromotion.activity_name);
    }


    /**
     * Excluded lines never qualify. Otherwise category lines match through any condition's
     * sub-category list or a direct key, supplier lines match by direct key, and product lines by
     * the result product map.
     */
    private boolean isOnSale(OrderPro pro) {

        if (
                isExcept(pro)
        ) {
            return false;
        }
        boolean result = false;
        String conditionType = getConditionType();
        if (conditionType.equals("all")) {
            result = true;
        } else if (conditionType.equals("product")) {
            String key = pro.proid + pro.style_id;
            return getResultProMap().containsKey(key);
        } else {
            String id = "";
            if (conditionType.equals("category")) {
                id = pro.cate_id;
            } else if (conditionType.equals("supplier")) {
                id = pro.supplier_id;
            }
            HashMap<String, PromotionCondition> conditionMap = getConditionMap();
            if (conditionType.equals("category")) {
                for (Map.Entry<String, PromotionCondition> en : conditionMap.entrySet()) {
                    List<String> cate = en.getValue().subset_cat_ids;
                    if (cate != null && cate.contains(id)) {
                        return true;
                    }
                }
            }
            if (conditionMap != null && conditionMap.containsKey(id)) {
                result = true;
            }
        }
        return result;
    }
}
