/*
 * Base for promotion handlers, holding one PromotionBean and passing most lookups straight to it.
 * Subclasses implement setup to apply the promotion to the current order and cancelPromotion to
 * undo it, and both report whether anything changed. setDiscount and setSpecial adjust a line and
 * tag it with the promotion id. The handlers shown check that tag to skip lines already taken by a
 * promotion and to find their own lines when cancelling.
 */
package com.ke51.pos.module.promotion.handler;

import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.FullFold;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionCondition;
import com.ke51.pos.module.promotion.PromotionPro;
import com.ke51.pos.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PromotionHandler {

    /**
     * Set by the constructor. The setup methods shown return false when it is null, while the
     * helpers here use it without a check.
     */
    protected PromotionBean mPromotion;
    protected DecimalUtil decimalUtil = DecimalUtil.INSTANCE;

    public PromotionHandler(PromotionBean promotion) {
        mPromotion = promotion;
    }

    abstract public boolean cancelPromotion();

    abstract public boolean setup();

    public void setDiscount(OrderPro pro, float discountRate, String promotionName) {
        pro.setDiscountRate(discountRate, promotionName);
        // The tag marks the line as taken by this promotion for later skipping and cancelling.
        pro.activity_id = mPromotion.id;
    }

    public boolean hasResultPro() {
        return mPromotion.hasResultPro();
    }

    public ArrayList<PromotionPro> getProCondition() {
        return mPromotion.getConditionPro();
    }

    public ArrayList<PromotionPro> getProResult() {
        return mPromotion.getResultPro();
    }

    public HashMap<String, PromotionPro> getConditionProMap() {
        return mPromotion.getConditionProMap();
    }

    public HashMap<String, PromotionPro> getResultProMap() {
        return mPromotion.getResultProMap();
    }

    public HashMap<String, PromotionCondition> getConditionMap() {
        return mPromotion.getConditionMap();
    }

    public String getConditionType() {
        String ids = mPromotion.getConditionType();
        // A null condition type becomes an empty string, so callers can call equals on it
        // directly; it then matches none of the known types.
        if (null == ids) ids = "";
        return ids;
    }

    public void setSpecial(OrderPro pro, float price, String name) {
        pro.setSpecialPrice(price, name);
        // Tagged the same way as setDiscount so cancel logic can find special-priced lines.
        pro.activity_id = mPromotion.id;
    }

    public boolean hasConditionPro() {
        return mPromotion.hasConditionPro();
    }

    public String getPromotionId() {
        return mPromotion.id;
    }

    public String getIds() {
        // Wraps the id list in commas, so ids "3,7" become ",3,7,".
        return "," + mPromotion.getIds() + ",";
    }

    public ArrayList<FullFold> getFullFold() {
        return mPromotion.getFullFold();
    }

    public boolean isExcept(OrderPro pro) {
        return mPromotion.isExcept(pro);
    }
}
