/*
 * Applies combination repurchase deals, where a group of a set number of units taken from a
 * combo's product list is sold together for the combo price. For each combo, setup scans the
 * shared order lines and keeps finding full groups among eligible units. applyCombo then splits
 * those units into single-unit lines, tags them with the promotion id, and spreads the combo price
 * over them in proportion to each unit's original price. A combo limit caps how many groups are
 * made across all combos. cancelPromotion restores tagged lines to their original price and has
 * OrderManager merge the split lines back.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCombo;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.OrderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 组合换购
 *
 */
public class ComboPromotionHandler extends PromotionHandler {
    /**
     * Cache of every product across all combos, keyed by proid plus SKU number, built lazily by
     * getProMap.
     */
    HashMap<String, PromotionPro> mProMap;

    public ComboPromotionHandler(PromotionBean mPromotion) {
        super(mPromotion);
    }

    @Override
    public boolean cancelPromotion() {
        boolean changed = false;
        final ArrayList<OrderPro> pros = OrderManager.get().getPros();
        for (OrderPro pro : pros) {
            if (!TextUtils.isEmpty(pro.activity_id) && pro.activity_id.equals(mPromotion.id)) {
                changed = true;
                //设置成原价
                pro.promotion_combo_diff_price = 0f;
                pro.activity_id="";
                // The price goes back to original_price and any recorded combo difference is
                // dropped.
                pro.price = pro.original_price;
                pro.removeAttachValue("tip");
            }
        }
        // 换购导致的商品拆分，需重新排序
        if (changed) {
            // Merging undoes the single-unit splits made by applyCombo.
            OrderManager.get().mergeAndResortPros();
        }
        return changed;
    }

    @Override
    public boolean setup() {
        PromotionBean combo = this.mPromotion;
        if (combo == null) {
            return false;
        }
        // A positive limit counts groups across every combo in this promotion; zero or less means
        // no cap.
        int comboLimit = combo.getComboLimit();
        // 循环组合，根据可参与活动的商品件数（去除折扣或换购的商品）和比例，找出需要换购的商品
        ArrayList<PromotionCombo> comboList = combo.getComboList();
        if (comboList == null || comboList.isEmpty()) {
            return false;
        }
        boolean changed = false;
        int comboCount = 0;
        ArrayList<OrderPro> pros = OrderManager.get().getPros();
        next:
        for (PromotionCombo com : comboList) {
            HashMap<String, PromotionPro> proMap = com.getProMap();
            if (proMap == null || proMap.isEmpty() || TextUtils.isEmpty(com.combination_id)) {
                continue;
            }
            // The number of units that make up one group of this combo.
            int proCount = decimalUtil.parseInt(com.combination_count);
            boolean finished = false;
            int attempts = 0;


            // A working copy of the line order that holds the same line objects as pros. Quantity
            // changes made by applyCombo show up here, while the fixed product can be moved
            // without reordering the real order.
            ArrayList<OrderPro> prosTmp = new ArrayList<>(pros);
            String proMatch = com.getFixedProId();
            {

                // When the combo names a fixed product, every group must include it; a combo whose
                // fixed product has no eligible whole unit is skipped.
                boolean find = TextUtils.isEmpty(proMatch);
                if (!find) {
                    // 指定商品，放到最后
                    for (int i = 0; i < prosTmp.size(); i++) {
                        OrderPro p = prosTmp.get(i);
                        if (proMatch.equals(p.proid + p.style_id)
                                &&
                                isOnSale(p)
                                && !(p.num < 1)) {
                            // 调整当前商品的位置到最后
                            prosTmp.remove(p);
                            // Moving the fixed product last lets the other members be counted
                            // first.
                            prosTmp.add(p);
                            find = true;
                        }
                    }
                    if (!find) {
                        continue;
                    }
                }

            }
            // Each pass finds and applies at most one group, and tagged units then fail isOnSale,
            // so the next pass sees only what remains. The loop ends when no full group is found,
            // or after 19 passes.
            while (!finished && ++attempts != 20) {
                boolean matchPosition = false;
                boolean getMatched = TextUtils.isEmpty(proMatch);
                String ids = "";
                int count = 0;
                for (OrderPro pro : prosTmp) {
                    if (!isOnSale(pro)) {
                        continue;
                    }
                    float num = pro.num;
                    if (num < 1) {
                        continue;
                    }
                    String key = pro.proid + pro.style_id;
                    if (!getMatched && key.equals(proMatch)) {
                        getMatched = true;
                    }
                    if (proMap.containsKey(key)) {
                        for (int i = 0; i < num; i++) {
                            // Until the fixed product is seen, only proCount - 1 slots can fill,
                            // which keeps the last slot for it. Example with proCount 3: two other
                            // units fill slots 1 and 2, later non-fixed units are skipped, and the
                            // fixed product fills slot 3.
                            if (getMatched || count != proCount - 1) {
                                count++;
                                ids += key + ",";
                                if (count >= proCount) {
                                    matchPosition=true;
                                    break;
                                }
                            }
                        }
                        if(matchPosition){
                            break;
                        }
                    }
                }
                String[] proTmp;
                // split drops the trailing empty entry, so the length equals the number of
                // collected keys.
                if (matchPosition && (proTmp = ids.split(",")).length == proCount) {
                    List<String> idList = new ArrayList<>(Arrays.asList(proTmp));
                    applyCombo(idList, pros, com);
                    changed = true;
                    // 检测已添加的换购数量，达到对应数量后退出
                    if (comboLimit > 0 && ++comboCount >= comboLimit) {
                        break next;
                    }
                } else {
                    finished = true;
                }
            }
        }
        if (changed)
            OrderManager.get().getOrder().recountDiscountPrice();
        return changed;
    }

    private void applyCombo(List<String> list,
                            ArrayList<OrderPro> prosTmp, PromotionCombo com) {
        float saleTotal = com.getComboPrice();
        List<OrderPro> matches = new ArrayList<>();
        String proMatch = com.getFixedProId();
        // 计算总和
        float totalOriginalPrice = 0f;
        //从哪里开始
        int index = -1;
        // Takes one unit for each key still listed in the group, in line order; index is the
        // position of the first line used, where the group is gathered.
        for (int i = 0; i < prosTmp.size(); i++) {
            OrderPro pro = prosTmp.get(i);
            String key = pro.proid + pro.style_id;
            if (!list.contains(key) || !isOnSale(pro) || pro.num < 1) {
                continue;
            }
            if (index == -1) {
                index = prosTmp.indexOf(pro);
            }
            float num = pro.num;
            float proPrice = pro.original_price;
            list.remove(key);
            // A multi-unit line gives up a single-unit copy. When at least one whole unit is left,
            // i-- visits the same line again so it can supply another unit of the same key.
            if (num != 1) {
                OrderPro tmpPro = pro.copy();
                tmpPro.num = 1f;
                pro.num = num - 1;
                if (pro.num >= 1) {
                    i--;
                }
                pro = tmpPro;
            }
            pro.activity_id = getPromotionId();
            pro.putAttachValue("tip", com.getComboName());

            totalOriginalPrice += proPrice;
            // 指定商品优先同换购商品展示在一起
            if (!TextUtils.isEmpty(proMatch) && key.equals(proMatch)) {
                // The fixed product goes to the front of the group.
                matches.add(0, pro);
            } else {
                matches.add(pro);
            }
        }

        //计算混合价格这里
        int i = 0;
        float list2SalePrice = 0f;
        for (OrderPro pro : matches) {
            float rawPrice = pro.original_price;

            float price = 0f;
            // The last unit takes the remainder, so the group adds up to the combo price exactly.
            // Example: originals of 30 and 10 with a combo price of 20 give 0.75 × 20 = 15, then
            // 20 - 15 = 5.
            if (i++ == matches.size() - 1) {
                price = decimalUtil.trim(saleTotal - list2SalePrice);
            } else {
                // 按原价比例分摊组合价，误差由最后一件承担
                float rate = decimalUtil.trim(rawPrice / totalOriginalPrice, 5);
                price = decimalUtil.trim(rate * saleTotal);
                list2SalePrice += price;
            }
            // A price at or above the original replaces the line's price; otherwise the price
            // stays and the gap is recorded in promotion_combo_diff_price.
            if (price >= rawPrice) {
                pro.price = price;
            } else {
                pro.promotion_combo_diff_price = pro.price - price;
            }
            pro.cancelDiscount();
            // 修改替换的商品位置
            if (prosTmp.contains(pro)) {
                Collections.swap(prosTmp, prosTmp.indexOf(pro), index);
                ++index;
            } else {
                prosTmp.add(index, pro);
            }
        }
    }

    /**
     * An eligible line is not excluded, is in the combo product map, and has no activity yet. It
     * has no discount except one whose discount_from equals the label given here, no promotion
     * reduction, and is not a gift.
     */
    private boolean isOnSale(OrderPro pro) {
        if (
                isExcept(pro)
        ) {
            return false;
        }
        String key = pro.proid + pro.style_id;
        HashMap<String, PromotionPro> pros = getProMap();
        if (!pros.containsKey(key)) {
            return false;
        }
        return TextUtils.isEmpty(pro.activity_id)
                && (
                !pro.discounted()
                        ||
                        pro.discount_from
                                .equals("会员折扣")
        )
                && !pro.hasReduceOfPromotion()
                && !pro.isGift();
    }

    public HashMap<String, PromotionPro> getProMap() {
        // The cache is rebuilt when it is empty as well as when it is null; null combos and null
        // product lists are skipped.
        if (mProMap == null || mProMap.isEmpty()) {
            if (mProMap == null) {
                mProMap = new HashMap<>();
            }
            ArrayList<PromotionCombo> combos = mPromotion.getComboList();
            if (combos != null) {
                for (PromotionCombo combo : combos) {
                    if (combo == null) {
                        continue;
                    }
                    ArrayList<PromotionPro> pros =
                            combo.product_list;
                    if (pros == null) {
                        continue;
                    }
                    for (PromotionPro pr :
                            pros) {
                        mProMap.put(pr.proid + pr.getSkuNo(), pr);
                    }
                }
            }
        }
        return mProMap;
    }

}
