/*
 * Applies a spend-threshold reduction to the current order held by OrderManager. setup adds up the
 * totals of the eligible lines and tries the tiers from the largest reduction down. It applies the
 * first tier whose threshold is met by adding a reduction pay method and tagging every eligible
 * line with the promotion id. cancelPromotion undoes this by removing the pay methods tagged with
 * this promotion and clearing the matching line tags. The two methods share state only through the
 * order: promotion_id on pay methods and activity_id on lines.
 */
package com.ke51.pos.module.promotion.handler;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.promotion.FullFold;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCondition;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.OrderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MeetPriceReducePromotionHandler extends PromotionHandler {
    public MeetPriceReducePromotionHandler(PromotionBean b) {
        super(b);
    }

    @Override
    public boolean setup() {
        // Without a promotion bean nothing can apply, so false reports that the order was not
        // changed.
        if (mPromotion == null) return false;
        boolean change = false;
        ArrayList<OrderPro> pros = OrderManager.get().getPros();
        float totalMoney = 0;
        float totalMoneyForPromotoin = 0;
        List<OrderPro> promotionPros = new ArrayList<>();
        // totalMoney sums every line in the order. Only lines that pass all the filters below add
        // to totalMoneyForPromotoin and join promotionPros.
        for (int i = pros.size() - 1; i >= 0; i--) {
            OrderPro pro = pros.get(i);
            totalMoney += pro.getTotalPrice();
            if (!isOnSale(pro)) continue;
            // A line already tagged by any promotion is skipped, so this reduction does not stack
            // on it.
            if (!TextUtils.isEmpty(pro.activity_id)) continue;
            if (pro.hasDiscounts() || pro.isUnDiscount()) continue;
            totalMoneyForPromotoin += pro.getTotalPrice();
            promotionPros.add(pro);
        }
        ArrayList<FullFold> fullFoldList = getFullFold();
        // largest reduction first
        Collections.sort(fullFoldList, new Comparator<FullFold>() {
            @Override
            public int compare(FullFold o1, FullFold o2) {
                // Comparing o2 to o1 gives descending order, so the loop below meets the largest
                // reduction first.
                return Float.compare(o2.getValue(), o1.getValue());
            }
        });

        String promotionId = getPromotionId();

        for (FullFold fullFold : fullFoldList) {
            // The threshold is tested against eligible lines only. For example, with tiers (100
            // gives 10) and (200 gives 30) and an eligible total of 150, the 30 tier is skipped
            // here and the 10 tier applies.
            if (!(totalMoneyForPromotoin >= fullFold.getCount())) {
                continue;
            }
            float meetPrice = fullFold.getValue();
            // The reduction must be positive and below the whole order total, which includes
            // ineligible lines; otherwise the next smaller tier is tried.
            if (totalMoney > meetPrice && meetPrice > 0) {
                OrderPro pro;
                PayMethod pay = PayMethod.newMeetPriceReducePayMethod(meetPrice,promotionId);
                // The reduction is recorded as a payment carrying the promotion id, not as a price
                // change on lines, which is how cancelPromotion finds it again.
                OrderManager.get().getOrder().addPay(pay);
                // Tagging the eligible lines makes other handlers that check activity_id skip them
                // and lets cancelPromotion find them.
                for (Iterator<OrderPro> iterator = promotionPros.iterator(); iterator.hasNext(); ) {
                    pro = iterator.next();
                    pro.activity_id = promotionId;
                    change = true;
                }
                // At most one tier is applied per setup call.
                break;
            }
        }

        return change;
    }


    @Override
    public boolean cancelPromotion() {

        boolean change = false;
        Order o = OrderManager.get().getOrder();
        // Removing through the iterator lets the list change during the walk. Only pay methods
        // carrying this promotion's id and of the meet-price-reduce kind are removed.
        for (Iterator<PayMethod> iterator = o.paymethod_list.iterator(); iterator.hasNext(); ) {
            PayMethod payMethod = iterator.next();
            String promotion_id = payMethod.promotion_id;
            if (TextUtils.isEmpty(promotion_id)) continue;
            String promotionId = getPromotionId();
            if (!promotionId.equals(promotion_id)) continue;
            if (!payMethod.isMeetPriceReducePromotionPay()) continue;
            iterator.remove();
            change = true;
        }
        for (Iterator<OrderPro> iterator = o.prolist.iterator(); iterator.hasNext(); ) {
            OrderPro orderPro = iterator.next();
            String activity_id = orderPro.activity_id;
            if (TextUtils.isEmpty(activity_id)) {
                continue;
            }
            String id = getPromotionId();
            if (!activity_id.equals(id)) {
                continue;
            }
            // An empty string counts as untagged in the isEmpty checks used by the handlers.
            orderPro.activity_id = "";
            change = true;
        }
        return change;
    }

    /**
     * Excluded products never qualify. "all" accepts every line, and "product" looks up proid plus
     * style_id in the result product map. "category" and "supplier" look up cate_id or supplier_id
     * in the condition map.
     */
    private boolean isOnSale(OrderPro pro) {

        if (isExcept(pro)) return false;

        String conditionType = getConditionType();

        if (conditionType.equals("all")) {
            return true;
        }

        if (conditionType.equals("product")) {
            String key = pro.proid + pro.style_id;
            HashMap<String, PromotionPro> conditionProMap = getResultProMap();
            return conditionProMap.containsKey(key);
        }

        String key = "";
        if (conditionType.equals("category")) {
            key = pro.cate_id;
        } else if (conditionType.equals("supplier")) {
            key = pro.supplier_id;
        }
        HashMap<String, PromotionCondition> conditionMap = getConditionMap();
        if (null != conditionMap && conditionMap.containsKey(key)) {
            return true;
        }
        return false;
    }


}
