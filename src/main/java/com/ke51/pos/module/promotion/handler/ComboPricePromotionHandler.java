/*
 * Applies a combo special-price promotion to the current order. setup scans the remaining order
 * lines from last to first and sums quantities per product key (proid plus style_id). It then
 * checks, for each team, whether at least one of its products reaches its configured need_num.
 * Only when every team in the promotion's product map is satisfied does a second pass tag each
 * qualifying line with the promotion id and store its unit price gap in
 * promotion_staged_diff_price. cancelPromotion reverses that tagging on the order's prolist by
 * matching the same getPromotionId value.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;
import android.util.Log;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.scale.util.DecimalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 组合特价
 * <p>
 * 每个组号下都有商品达到所需数量时，达到数量的商品按特价减价
 */
public class ComboPricePromotionHandler extends PromotionHandler {
    HashMap<String, PromotionPro> mProMap;

    public ComboPricePromotionHandler(PromotionBean mPromotion) {
        super(mPromotion);
    }

    /**
     * Clears the tag and staged difference from every line carrying this promotion's id, and
     * returns true only if at least one line was reset.
     */
    @Override
    public boolean cancelPromotion() {
        boolean changed = false;
        final ArrayList<OrderPro> pros = OrderManager.get().getOrder().prolist;
        for (OrderPro pro : pros) {
            if (!TextUtils.isEmpty(pro.activity_id) && pro.activity_id.equals(getPromotionId())) {
                pro.promotion_staged_diff_price = 0;
                pro.activity_id = "";
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean setup() {
        PromotionBean combo = this.mPromotion;
        Log.i("活动那个", JsonUtil.INSTANCE.toJson(mPromotion));
        if (combo == null) {
            return false;
        }
        // When the promotion does not share the VIP discount, a line's VIP price is cancelled
        // before the special price is applied in the second pass.
        boolean sharedVipDiscount = this.mPromotion.SharedVipDiscount();

        // 此时剩余的商品
        final ArrayList<OrderPro> pros = OrderManager.get().getPros();
        HashMap<String, PromotionPro> proMap = this.mPromotion.getProductMap();
        Log.i("活动商品", JsonUtil.INSTANCE.toJson(proMap));
        //累计的商品数量
        HashMap<String, Float> numMap = new HashMap<>();
        //设置好的需要数量
        HashMap<String, Float> needNumMap = new HashMap<>();
        //设置好的组号
        HashMap<String, String> special_price_teamMap = new HashMap<>();
        //记录特价
        HashMap<String, Float> pro_record_special_price = new HashMap<>();
        //从后往前
        for (int i = pros.size() - 1; i >= 0; i--) {
            // 从后往前依次判断是否可参加活动，如果是，则从活动条件中取得需要的数量

            OrderPro pro = pros.get(i);

            // Skips lines the base handler excludes or that are absent from the product map, plus
            // lines claimed by another activity, gifts, lines with a promotion reduction and
            // undiscountable lines. The second pass repeats this filter, so both passes see the
            // same lines.
            if (!isOnSale(pro)
                    || !TextUtils.isEmpty(pro.activity_id)
                    || pro.isGift()
                    || pro.hasReduceOfPromotion()
                    || pro.isUnDiscount()
            ) {
                continue;
            }
            // The key is the plain string concatenation of product id and style id, matching the
            // keys of getProductMap.
            String key = pro.proid + pro.style_id;
            if (!proMap.containsKey(key)) {
                continue;
            }


            PromotionPro pr = proMap.get(key);
            float saleNum = pro.num;//商品的数量 比如3个

            //往numMap中放入当前的商品的编码
            if (!numMap.containsKey(key)) {
                numMap.put(key, 0f);
            }
            if (!needNumMap.containsKey(key)) {
                needNumMap.put(key, pr.getNeed_num());//组合设置的数量
            }
            if (!special_price_teamMap.containsKey(key)) {
                special_price_teamMap.put(key, pr.team);//记录组号
            }
            if (!pro_record_special_price.containsKey(key)) {
                pro_record_special_price.put(key, DecimalUtil.trim(pr.special_price));//记录特价
            }
            // 凑的数量和商品数量相加

            numMap.put(key, numMap.get(key) + saleNum);
        }
        Log.i("组号合计", JsonUtil.INSTANCE.toJson(special_price_teamMap));
        // 记录每个商品是否达到组合数量
        HashMap<String, Boolean> didNumsBand = new HashMap<>();
        for (Map.Entry<String, Float> en : numMap.entrySet()) {
            String key = en.getKey();

            if (!needNumMap.containsKey(key)) {
                continue;
            }
            // A product counts as reaching its target when its summed quantity is at least
            // need_num, equality included.
            if (numMap.get(key) >= needNumMap.get(key)) {
                didNumsBand.put(key, true);
            } else {
                didNumsBand.put(key, false);
            }
            Log.i("判断是否满足数量条件", JsonUtil.INSTANCE.toJson(didNumsBand));
        }
        //记录所有组号
        ArrayList<String> teamList = new ArrayList<>();
        HashMap<String, Boolean> teamsMap = new HashMap<>();
        // Teams are taken from the whole product map, not only from ordered products. A team with
        // none of its products in the order therefore stays false and blocks the promotion.
        for (Map.Entry<String, PromotionPro> en : proMap.entrySet()) {
            if (!teamList.contains(en.getValue().team)) {
                teamList.add(en.getValue().team);
            }
        }
        //判断每个组是否满足
        for (String team : teamList) {
            teamsMap.put(team, false);
            //组内有商品达到数量即满足
            for (Map.Entry<String, Boolean> en : didNumsBand.entrySet()) {
                if (en.getValue() && special_price_teamMap.get(en.getKey()).equals(team)) {
                    teamsMap.put(team, true);
                }
            }
        }
        // The promotion applies only if every team is satisfied. With an empty product map,
        // teamsMap is empty and result stays true, though no line then gets priced.
        boolean result = true;
        for (Map.Entry<String, Boolean> en : teamsMap.entrySet()) {
            if (!en.getValue()) {
                result = false;
            }
        }
        Log.i("是否该百年", "setup: " + result);
        if (result) {
            // 重新开始遍历所有商品
            for (int i = pros.size() - 1; i >= 0; i--) {
                OrderPro pro = pros.get(i);

                if (!isOnSale(pro)
                        || !TextUtils.isEmpty(pro.activity_id)
                        || pro.isGift()
                        || pro.hasReduceOfPromotion()
                        || pro.isUnDiscount()
                ) {
                    continue;
                }
                String key = pro.proid + pro.style_id;

                // Every line passing the filter was counted in the first pass, so its key is
                // present here. Each line of a qualifying key is priced, not just need_num units
                // of it.
                if (didNumsBand.get(key)) {
                    //特价
                    float newPrice = pro_record_special_price.get(key);
                    float oldPrice = pro.price;
                    // A special price not below the current price gives no saving, so the line is
                    // left untagged and unchanged.
                    if (newPrice >= oldPrice) {
                        continue;
                    }
                    //优惠的价格
                    float diffPrice = oldPrice - newPrice;
                    if (!sharedVipDiscount && pro.useVipPrice()) {
                        pro.cancelVipPrice();
                    }
                    pro.activity_id = getPromotionId();
                    pro.promotion_staged_diff_price = diffPrice;
                    //优惠的价格
                    Log.i("优惠的价格", "setup: " + pro.promotion_staged_diff_price);
                    pro.cancelDiscount();
                    //判断是不是vip价格
                    if (pro.useVipPrice()) {
                        // A line still on its VIP price (the shared case) keeps it only when the
                        // shop config enables both vip_price and vip_discount. Otherwise its VIP
                        // price index is reset to 0.
                        boolean vipBoolean = ShopConfUtils.get().vip_price();
                        boolean vip_discount = ShopConfUtils.get().vip_discount();
                        if (!vipBoolean || !vip_discount) {
                            pro.setVipPriceIndex(0);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns false for lines the base handler excludes through isExcept. Otherwise it returns
     * whether the line's proid plus style_id key is in the promotion's product map.
     */
    private boolean isOnSale(OrderPro pro) {
        if (
                isExcept(pro)
        ) {
            return false;
        }

        String key = pro.proid + pro.style_id;

        return mPromotion.getProductMap().containsKey(key);
    }

}
