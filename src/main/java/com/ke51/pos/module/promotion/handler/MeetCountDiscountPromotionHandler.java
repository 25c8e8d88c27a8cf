/*
 * Applies a tiered discount promotion to the current order lines, using only lines that pass
 * isOnSale and are not tagged, gifts, discounted, reduced or undiscountable. Under the older rule
 * each product key is matched against the tiers on its own. Its quantity, or its value for the
 * "full_amount" rule type, decides which tiers it earns, and lines are then discounted tier by
 * tier, split when a tier's quantity runs out. Under the SE rule the eligible lines are totalled
 * together, and the one best-fitting tier is applied to each of them. cancelPromotion clears the
 * discount and tag from lines carrying this promotion.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.FullFold;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCondition;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.OrderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//满件数折
public class MeetCountDiscountPromotionHandler extends PromotionHandler {

    public MeetCountDiscountPromotionHandler(PromotionBean promotion) {
        super(promotion);
    }

    @Override
    public boolean cancelPromotion() {
        boolean max = false;
        final ArrayList<OrderPro> pros = OrderManager.get().getOrder().prolist;
        for (OrderPro pro : pros) {
            if (!TextUtils.isEmpty(pro.activity_id) && pro.activity_id.equals(getPromotionId())) {
                pro.cancelDiscount();
                pro.activity_id = "";
                max = true;
            }
        }
        return max;
    }

    @Override
    public boolean setup() {
        if (mPromotion == null)
            return false;
        final ArrayList<OrderPro> pros = OrderManager.get().getPros();
        final ArrayList<FullFold> folds = getFullFold();
        if (folds == null || folds.isEmpty()) return false;

        boolean max = false;

        final float value = mPromotion.discount_rate;
        // Any rule_type other than "full_amount", including none, uses the count thresholds.
        boolean amount_rule = !TextUtils.isEmpty(mPromotion.rule_type) && mPromotion.rule_type.equals("full_amount");
        if (!mPromotion.isSENewRule()) {
            // 有购买的
            final HashMap<String, Float> buying_pro_map = new HashMap<>();
            // Only the last eligible line of each key is kept here, and its price is the one used
            // by the amount rule for every line of that key.
            final HashMap<String, OrderPro> source_pro_map = new HashMap<>();
            for (OrderPro pro : pros) {
                final String key = pro.proid + pro.style_id;
                if (!isOnSale(pro) ||
                        !TextUtils.isEmpty(pro.activity_id) ||
                        pro.isGift() ||
                        pro.discounted() ||
                        pro.hasReduceOfPromotion() ||
                        pro.isUnDiscount()) continue;
                float num = pro.num;
                if (buying_pro_map.containsKey(key)) {
                    num += buying_pro_map.get(key);
                }
                buying_pro_map.put(key, num);
                source_pro_map.put(key, pro);
            }

            // 所有满足的数据列表（value是满足条件时的折扣，count: 满足该折扣的购买数量）{buying,buying,buying,buying}
            HashMap<String, ArrayList<FullFold>> result_map = new HashMap<>();

            // 加出所有满足的档位的数据
            for (FullFold fold : folds) {
                for (Map.Entry<String, Float> en : buying_pro_map.entrySet()) {
                    String key = en.getKey();

                    // Amount rule: a product earns a tier when its quantity times price reaches
                    // the tier amount. The entry records the whole quantity, so a product gets one
                    // entry for each tier it reaches.
                    if (amount_rule) {
                        float buying = en.getValue();
                        float price = source_pro_map.get(key).price;
                        float total = buying * price;
                        float full = fold.getAmount();
                        if (total < full) {
                            // Only this product is skipped when it misses this amount tier; the
                            // products after it in map order are still checked for this tier.
                            continue;
                        }
                        // Tier values are scaled by 10 and kept to 4 decimals, so 0.85 becomes
                        // 8.5. A scaled value outside the open range 0 to 10 ends this tier's pass
                        // over the remaining products.
                        float fold_value = decimalUtil.trim(10 * fold.getValue(), 4);
                        if (fold_value <= 0 || fold_value >= 10) break;
                        if (!result_map.containsKey(key)) {
                            result_map.put(key, new ArrayList<>());
                        }
                        ArrayList<FullFold> full_folds = result_map.get(key);
                        FullFold temp = new FullFold();
                        temp.setCount(buying);
                        temp.setValue(fold_value);
                        full_folds.add(temp);
                    } else {
                        // Count rule: the tier is earned once for each full multiple of its count.
                        // Each multiple is subtracted and the remainder written back, so later
                        // tiers see only what is left. Example: 7 units against a count of 3 give
                        // two entries of 3 and leave 1.
                        float buying = en.getValue();
                        while (buying > 0) {
                            float full = fold.getCount();
                            if (buying >= full) {
                                float fold_value = decimalUtil.trim(10 * fold.getValue(), 4);
                                if (fold_value <= 0 || fold_value >= 10) break;
                                if (!result_map.containsKey(key)) {
                                    result_map.put(key, new ArrayList<>());
                                }
                                ArrayList<FullFold> full_folds = result_map.get(key);
                                FullFold temp = new FullFold();
                                temp.setCount(full);
                                temp.setValue(fold_value);
                                full_folds.add(temp);
                                buying -= full;
                                // 剩余数量留给后面的档位
                                en.setValue(buying);
                            } else {
                                break;
                            }
                        }
                    }
                }
            }

            if (result_map.isEmpty()) return false;

            // At most one tier is used per line: the first tier of its key that still has
            // quantity, after which continue out moves on to the next line.
            out:
            for (int i = 0; i < pros.size(); i++) {
                OrderPro pro = pros.get(i);
                if (!TextUtils.isEmpty(pro.activity_id) ||
                        pro.isGift() ||
                        pro.discounted() ||
                        pro.hasReduceOfPromotion() ||
                        pro.isUnDiscount()
                ) continue;

                final String key = pro.proid + pro.style_id;
                if (result_map.containsKey(key)) {
                    // max becomes true as soon as the line's key has tiers, before any tier is
                    // checked for remaining quantity.
                    max = true;
                    ArrayList<FullFold> item_data = result_map.get(key);
                    for (FullFold item : item_data) {
                        float promotion_num = item.getCount();
                        // Under the count rule the tier quantity is ignored, so each matching line
                        // is discounted in full with the first tier recorded for its key.
                        if (!amount_rule) {
                            promotion_num = Float.MAX_VALUE;
                        }
                        if (promotion_num <= 0) continue;
                        float order_num = pro.num;
                        float discount = item.getValue();
                        if (promotion_num >= order_num) {
                            promotion_num -= order_num;
                            setDiscount(pro, discount, "满件折扣");
                        } else {
                            // The line keeps the part the tier still covers and is discounted. An
                            // untagged copy holding the rest goes in right after it and is met on
                            // the next pass, where the next tier with quantity applies. Example: 2
                            // left on the tier and a line of 5 give a discounted 2 and a copy of
                            // 3.
                            float discount_prt = decimalUtil.trim(promotion_num);
                            float non_discount_prt = decimalUtil.trim(order_num - discount_prt, 5);
                            promotion_num -= discount_prt;

                            OrderPro opro = pro.copy();

                            pro.num = discount_prt;

                            opro.num = non_discount_prt;
                            opro.activity_id = "";
                            setDiscount(pro, discount, "满件折扣");

                            pros.add(i + 1, opro);
                        }
                        // The tier's leftover quantity is stored, so later lines of the key draw
                        // on what remains.
                        item.setCount(promotion_num);
                        continue out;
                    }
                }
            }
        } else {

            // SE rule: sums the value and quantity of all eligible lines and collects their keys.
            List<String> prt = new ArrayList<>();
            float count = 0;
            float amount = 0;
            for (OrderPro pro : pros) {
                final String key = pro.proid + pro.style_id;
                if (!isOnSale(pro) ||
                        !TextUtils.isEmpty(pro.activity_id) ||
                        pro.isGift() ||
                        pro.discounted() ||
                        pro.hasReduceOfPromotion() ||
                        pro.isUnDiscount()) continue;
                amount += pro.price * pro.num;
                count += pro.num;
                prt.add(key);
            }
            if (prt.isEmpty()) return false;
            if (amount_rule) {
                int fit = theMostAmount(folds, amount);
                // Setup reports false, with nothing discounted, when no tier is reached or the
                // total is zero.
                if (fit < 0 || amount == 0) return false;
                for (OrderPro pro : pros) {
                    if (!isOnSale(pro) ||
                            !TextUtils.isEmpty(pro.activity_id) ||
                            pro.isGift() ||
                            pro.discounted() ||
                            pro.hasReduceOfPromotion() ||
                            pro.isUnDiscount()) continue;
                    final String key = pro.proid + pro.style_id;
                    float discount = DecimalUtil.INSTANCE.trim(10 * folds.get(fit).getValue(), 4);
                    // The chosen tier's scaled value goes on each eligible line whose key was
                    // collected, under a different label from the count branch.
                    if (prt.contains(key)) {
                        setDiscount(pro, discount, "打折促销");
                    }
                }
            } else {
                int fit = theMostCount(folds, count);
                // The tier index is looked up first, and the zero-count check then rejects an
                // empty total.
                if (count == 0 || fit < 0) return false;
                for (OrderPro pro : pros) {
                    if (!isOnSale(pro) ||
                            !TextUtils.isEmpty(pro.activity_id) ||
                            pro.isGift() ||
                            pro.discounted() ||
                            pro.hasReduceOfPromotion() ||
                            pro.isUnDiscount()) continue;
                    final String key = pro.proid + pro.style_id;
                    float discount = DecimalUtil.INSTANCE.trim(10 * folds.get(fit).getValue(), 4);
                    if (prt.contains(key)) {
                        setDiscount(pro, discount, "满件折扣");
                    }
                }
            }
            // Returns true once a tier has been applied, without merging the list.
            return true;
        }
        return max;
    }

    // 多个档位满足时以满额找到最优
    private int theMostAmount(ArrayList<FullFold> folds, float buying) {
        // Picks the reached tier with the smallest leftover, and ties go to the later index
        // because of >=. Example: tiers of 100, 200 and 300 with a total of 250 leave 150 and 50,
        // so index 1 is returned. Returns -1 when no tier is reached.
        float minus = Float.MAX_VALUE;
        int fit_i = -1;
        if (folds != null && !folds.isEmpty()) {
            for (int k = 0; k < folds.size(); k++) {
                if (buying >= folds.get(k).getAmount()) {
                    float dis = buying - folds.get(k).getAmount();
                    if (minus >= dis) {
                        minus = dis;
                        fit_i = k;
                    }
                }
            }
        }
        return fit_i;
    }

    private int theMostCount(ArrayList<FullFold> folds, float buying) {
        // Makes the same choice as theMostAmount, measured by tier count instead of amount.
        float minus = Float.MAX_VALUE;
        int fit_i = -1;
        if (folds != null && !folds.isEmpty()) {
            for (int k = 0; k < folds.size(); k++) {
                if (buying >= folds.get(k).getCount()) {
                    float dis = buying - folds.get(k).getCount();
                    if (minus >= dis) {
                        minus = dis;
                        fit_i = k;
                    }
                }
            }
        }
        return fit_i;
    }

    private boolean isOnSale(OrderPro pro) {
        // Excepted lines never qualify. "all" accepts every line and "product" checks the key
        // against the condition products. "category" and "supplier" look up cate_id or supplier_id
        // in the condition map, and any other type looks up an empty id.
        if (isExcept(pro)) return false;
        final String cond = getConditionType();
        if (cond.equals("all")) {
            return true;
        } else if (cond.equals("product")) {
            String key = pro.proid + pro.style_id;
            return getConditionProMap().containsKey(key);
        } else {
            String id = "";
            if (cond.equals("category")) {
                id = pro.cate_id;
            } else if (cond.equals("supplier")) {
                id = pro.supplier_id;
            }
            HashMap<String, PromotionCondition> map = getConditionMap();
            return map != null && map.containsKey(id);
        }
    }
}
