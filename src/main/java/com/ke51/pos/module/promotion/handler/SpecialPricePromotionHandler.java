/*
 * Turns a special price into a discount rate for DiscountBasePromotionHandler. A positive
 * per-product price from the result map overrides the promotion-wide price. The rate is that price
 * divided by the line's unit price, times ten, and applying it tags the line with the promotion
 * id.
 */
package com.ke51.pos.module.promotion.handler;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionPro;

import java.util.HashMap;

public class SpecialPricePromotionHandler extends DiscountBasePromotionHandler {

    public SpecialPricePromotionHandler(PromotionBean b) {
        super(b);
    }

    @Override
    protected float calcDiscountRate(HashMap<String, PromotionPro> resultProMap, float defaultDiscount, OrderPro pro) {
//        特价总结:
//        1.优先匹配指定商品指定特价，如果有则按商品特价设置原订单商品为打折，得出打折率
//        2.如未匹配到则使用全局特价设置，如有，同上
//        3.如无，使用默认打折率
        float discount = 0;
        float specialPrice = mPromotion.all_pro_special_price;

        String key = pro.proid + pro.style_id;
        if (resultProMap.containsKey(key)) {
            PromotionPro promotionPro = resultProMap.get(key);
            float seSpecialPrice = decimalUtil.trim(promotionPro.price);
            // A non-positive per-product price leaves the promotion-wide price in place.
            if (seSpecialPrice > 0) {
                specialPrice = seSpecialPrice;
            }
        }

        // Both prices must be positive, which also keeps the division below away from zero.
        // Otherwise the default rate passed in is used.
        if (specialPrice > 0 && pro.price > 0) {
            // For example, a special price of 8 on a price of 10 gives 8.0, trimmed to four
            // decimals.
            float round = specialPrice / pro.price *10;
            float multiply = decimalUtil.trim(round,4);

            discount = multiply;
        } else {
            discount = defaultDiscount;
        }
        return discount;
    }

    @Override
    protected void setDiscount(OrderPro pro, float discountRate) {
        pro.setDiscountRate(discountRate, "特价促销");
        pro.activity_id = mPromotion.id;
    }

}
