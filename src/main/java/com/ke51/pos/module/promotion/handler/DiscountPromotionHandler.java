/*
 * Discount promotion that marks each discounted line with the promotion id and its own source
 * label, and picks a per-product rate before the base class rounds and applies it.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.DecimalUtil;

import java.util.HashMap;

public class DiscountPromotionHandler extends DiscountBasePromotionHandler {

    public DiscountPromotionHandler(PromotionBean promotionBean) {
        super(promotionBean);
    }

    @Override
    protected void setDiscount(OrderPro orderPro, float discount_rate) {
        orderPro.setDiscountRate(discount_rate, "打折促销");
        orderPro.activity_id = mPromotion.id;
    }

    /**
     * A listed product with a discount string uses that value scaled to 0–10 (0.75 becomes 7.5);
     * an unlisted product with an all-products special price gets a price ratio instead, e.g. a
     * special of 8 on a price of 10 gives 8.0.
     */
    @Override
    protected float calcDiscountRate(HashMap<String, PromotionPro> map, float discount_rate, OrderPro orderPro) {
        final float allProSpecialPrice = mPromotion.all_pro_special_price;
        String keyId = orderPro.proid + orderPro.style_id;
        if (map.containsKey(keyId)) {
            PromotionPro promotionPro = map.get(keyId);
            if (!TextUtils.isEmpty(promotionPro.discount)) {
                float rate = DecimalUtil.INSTANCE.trim(promotionPro.discount, 4);
                rate = DecimalUtil.INSTANCE.trim(Float.valueOf(rate * 10), 3);
                discount_rate = rate;
            }
        } else {
            if (allProSpecialPrice > 0 && orderPro.price > 0) {
                float rate = DecimalUtil.INSTANCE.trim(Float.valueOf(allProSpecialPrice / orderPro.price * 10), 4);
                discount_rate = rate;
            }
        }
        return discount_rate;
    }
}
