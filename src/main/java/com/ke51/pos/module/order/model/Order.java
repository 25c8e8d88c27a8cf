/*
 * Models a point-of-sale order as a list of items (prolist) and a list of payment and deduction
 * entries (paymethod_list), and derives its totals from those two lists. Most pricing actions,
 * such as discounts, member login and logout, gifts, bonus trade and promotion cancels, first
 * change fields on each OrderPro and then call recountDiscountPrice. That method rebuilds the
 * deduction entries from the items, so the two lists stay in step. The paid total sums every
 * entry, so the order counts as paid up when the items' original total minus all entries is near
 * zero. The order number and serial number are created on first read, and clear resets the order
 * for reuse.
 */
package com.ke51.pos.module.order.model;

import android.text.TextUtils;

import com.ke51.pos.AppUtil;
import com.ke51.pos.base.Config;
import com.ke51.pos.model.bean.BonusDeductibleRate;
import com.ke51.pos.model.bean.QueryDyMtResult;
import com.ke51.pos.model.bean.ShopConf;
import com.ke51.pos.model.bean.Staff;
import com.ke51.pos.module.promotion.PromotionBean;
import com.ke51.pos.module.promotion.PromotionManager;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.Reporter;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.pos.utils.VipEventHub;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * 订单
 */
public class Order {
    /**
     * Plain numeric id; neither copy nor copyForAUD carries it over, and clear does not reset it.
     */
    public int id;
    // 订单号
    private String no = "";
    // 流水号
    private int serial_no = -1;

    /**
     * Items of the order; copy and copyForAUD put the same OrderPro objects into the new list
     * rather than cloning them.
     */
    public ArrayList<OrderPro> prolist = new ArrayList<>();
    /**
     * Holds both real payments and discount-like entries; getPaidPrice sums all of them, so a
     * deduction entry here lowers what is still owed.
     */
    public ArrayList<PayMethod> paymethod_list = new ArrayList<>();
    /**
     * Logged-in member or null; set by loginMember, cleared by logoutMember, and checked by
     * discount, applyVipPrice and getCurDeductModel.
     */
    public Member mMember;

    // 找零价格
    public float change_price;
    /**
     * No method here computes it; it is only copied and zeroed by clear.
     */
    public float save_price;
    public String remark = "";
    // 时间
    public String create_time = "";
    public String finish_time = "";

    /**
     * Order category label defaulting to "客单"; clear leaves it unchanged.
     */
    public String type = "客单";
    /**
     * Reached through its getter and setter and kept apart from the public staff field; clear
     * resets only this one, to null.
     */
    private Staff sale_staff;
    public Staff staff;

    /**
     * No method here reads or writes it, and copy does not carry it.
     */
    public float trade_bonus;

    public String bill_qr_content;
    public String bill_text_content;

    /**
     * Copied by copy and set to null by clear.
     */
    public String stashQrcode;

    /**
     * Shop settings singleton; supplies the vip_price and vip_discount switches and issues serial
     * numbers.
     */
    private ShopConfUtils shopConfUtils = ShopConfUtils.INSTANCE;

    /**
     * 获取已支付的优惠订单价格
     */
    public float getDiscountsPrice() {
        // Sums only entries whose type is exactly "优惠", e.g. a 0.50 fraction entry plus a 3.00
        // discount entry give 3.50.
        float price = 0;
        for (PayMethod p : paymethod_list) {
            if (p.type.equals("优惠")) {
                price += p.price;
            }
        }
        return trim(price);
    }

    /**
     * 获取已支付的金额，包括固定金额券和优惠金额
     */
    public float getPaidPrice() {
        // Counts every entry whatever its type, so deductions, gifts and vouchers all lower the
        // unpaid amount alongside real payments.
        float price = 0;
        for (PayMethod p : paymethod_list) {
            price += p.price;
        }
        return trim(price);
    }

    /**
     * 获取已支付的金额，不包括固定金额券和优惠金额
     */
    public float getPaidPriceV2() {
        float price = 0;
        for (PayMethod p : paymethod_list) {
            // Uses contains, so any type whose text includes "支付" counts, unlike getPayTypePrice,
            // which needs an exact match.
            if (p.type.contains("支付")) {
                price += p.price;
            }
        }
        return trim(price);
    }

    /**
     * 获取未支付的金额
     */
    public float getUnpaidPrice() {
        // Original item total minus every entry; a negative result, e.g. after cash overpayment,
        // is returned as is.
        return trim(getTotalPrice() - getPaidPrice());
    }

    /**
     * Subtracts a paid amount the caller worked out itself instead of the sum of all entries.
     */
    public float getUnpaidPrice(float paidPrice) {
        return trim(getTotalPrice() - paidPrice);
    }

    /**
     * 获取已支付的支付类支付方式的价格(不包括优惠和固定抵值)
     */
    public float getPayTypePrice() {
        float price = 0;
        for (PayMethod p : paymethod_list) {
            if (p.type.equals("支付")) {
                price += p.price;
            }
        }
        return trim(price);
    }

    /**
     * 获取已抹零的金额
     */
    public float getFractionPrice() {
        float price = 0;
        for (PayMethod payMethod : paymethod_list) {
            // Returns the first matching fraction entry only; any later one is ignored, and with
            // none the result is 0.
            if (payMethod.name.equals("抹零")
                    && payMethod.type.equals("优惠")) {
                return trim(payMethod.price);
            }
        }
        return price;
    }

    /**
     * 获取"总价格"，即所有商品累计价格
     */
    public float getTotalPrice() {
        // 不要使用price，这个是有优惠之后的
        return getProOriginalPrice();
    }

    public float getTotalRealPrice() {
        // Built from each item's real price after item-level changes, unlike getTotalPrice, which
        // uses original totals.
        return trim(getProRealPrice());
    }

    public float getProRealPrice() {
        float price = 0;
        for (OrderPro p : prolist) {
            price += p.getRealPrice();
        }
        return trim(price);
    }

    public float getProOriginalPrice() {
        float price = 0;
        for (OrderPro p : prolist) {
            // Each line total is trimmed before it is added, so the sum matches the per-line
            // figures rather than a single trim of the raw sum.
            price += trim(p.getTotalPrice());
        }
        return trim(price);
    }

    /**
     * 打折
     */
    public void discount(float discountRate) {
        // Whole-order discount with holiday off, labelled "整单打折".
        discount(discountRate, false, "整单打折");
    }

    public void discount(float discountRate, boolean holiday) {
        discount(discountRate, holiday, "整单打折");
    }

    public void discount(float discountRate, boolean holiday, String discountFrom) {
        // Resets every item to rate 10 first, so discounts never stack across calls and items
        // discounted earlier become eligible again.
        cancelDiscount();
        boolean hasPromotion = false;
        // Since && binds tighter than ||, holiday true applies the rate to every item, including
        // those in an activity or marked undiscountable; otherwise only plain items are changed.
        for (OrderPro p : prolist) {
            // 已打折、参与活动或不可打折的商品只在 holiday 为真时打折
            if (!p.discounted() && TextUtils.isEmpty(p.activity_id)
                    && !p.isUnDiscount() || holiday) {
                // Only the first promotional item has to be detected; once the flag is set,
                // PromotionManager is not asked again.
                if (!hasPromotion) {
                    if (PromotionManager.get().promotional(p)) {
                        hasPromotion = true;
                    }
                }

                // A rate above 10 rewrites the unit price from the original price, e.g. original
                // 8.00 at rate 12 gives 0.1 × 12 × 8.00 = 9.60; at 10 or below, price is not
                // touched here.
                if (discountRate > 10) {
                    p.price = p.original_price;
                    p.price = trim(0.1f * discountRate * p.price);
                }
                // Stores the rate with its source label; cancelDiscount(String), applyVipPrice and
                // logoutMember use that label to tell discounts apart.
                p.setDiscountRate(discountRate, discountFrom);
            }
        }
        // Promotional items had their prices changed, so the promotions are set up again.
        if (hasPromotion) {
            // 刷新活动
            PromotionManager.get().setup(null);
        }
        // Member pricing is applied again because cancelDiscount also reset any member discount to
        // rate 10.
        if (mMember != null) {
            applyVipPrice();
        }
        // Rebuilds the discount, gift, member-price and promotion entries from the changed items.
        recountDiscountPrice();
    }

    /**
     * 打折
     */
    public void discount(float discountRate, boolean holiday, float price) {
        // Same as the four-argument form with the fixed label, then reports the rate through
        // Reporter.
        this.discount(discountRate, holiday, "整单打折", price);
        Reporter.get().discountForOrder(discountRate);
    }

    /**
     * Treats items the same way as discount(float, boolean, String), but the discount entry is
     * forced to price instead of the sum of item discounts.
     */
    public void discount(float discountRate, boolean holiday, String discountFrom, float price) {
        cancelDiscount();
        boolean hasPromotion = false;
        for (OrderPro p : prolist) {
            // 已打折、参与活动或不可打折的商品只在 holiday 为真时打折
            if (!p.discounted() && TextUtils.isEmpty(p.activity_id)
                    && !p.isUnDiscount() || holiday) {
                if (!hasPromotion) {
                    if (PromotionManager.get().promotional(p)) {
                        hasPromotion = true;
                    }
                }

                if (discountRate > 10) {
                    p.price = p.original_price;
                    p.price = trim(0.1f * discountRate * p.price);
                }
                p.setDiscountRate(discountRate, discountFrom);
            }
        }

        if (hasPromotion) {
            // 刷新活动
            PromotionManager.get().setup(null);
        }
        if (mMember != null) {
            applyVipPrice();
        }

        // Passing true makes price the discount entry's amount, whatever the item discounts add up
        // to.
        recountDiscountPrice(price, true);
    }

    /**
     * 重新计算折扣优惠价格，isDiscount 为真时以 discountCount 作为折扣总额
     */
    public void recountDiscountPrice(float discountCount, boolean isDiscount) {
        // Each running total feeds one kind of deduction entry; the item loop fills them, and the
        // entry loop then syncs paymethod_list to them.
        float totalGiftPrice = 0;
        float totalDiscountPrice = 0;
        float totalVipPricePrice = 0;
        float totalPromotionPlanDiffPricePrice = 0;
        float totalMeetCountReducePriceTotal = 0;
        float totalComboPriceTotal = 0;
        float tradeTotalPrice = 0;
        float tradeBonusTotal = 0;
        for (int i = 0;i < prolist.size();i++) {
            OrderPro pro = prolist.get(i);
            // 赠品
            if (pro.isGift()) {
                // A gift item adds only its gift value and skips every other total.
                totalGiftPrice += pro.getGiftPrice();
                continue;
            }
            // 商品价
            if (pro.discounted()) {
                totalDiscountPrice += pro.getDiscountPrice();
            }
            // Quantity can be fractional, so diffs are multiplied by it, e.g. 1.5 units at 2.00
            // off each add 3.00.
            final float num = pro.num;
            // vip价格
            if (pro.useVipPrice()) {
                // Member price and the promotion totals exclude each other per item: a
                // member-price item adds only its total minus its member price.
                totalVipPricePrice += trim(pro.getTotalPrice() - pro.getVipPrice());
            } else {
                float planDiff = pro.promotion_plan_diff_price;
                // A plan diff wins; the staged diff counts only when the item has no positive plan
                // diff.
                if (planDiff > 0) {
                    totalPromotionPlanDiffPricePrice += trim(DecimalUtil.INSTANCE.mul(planDiff, num));
                } else {
                    float meetCountReducePrice = pro.promotion_staged_diff_price;
                    if (meetCountReducePrice > 0) {
                        totalMeetCountReducePriceTotal += trim(meetCountReducePrice * num);
                    }
                }
                // The combo diff is added whether or not a plan or staged diff applied.
                float comboPrice = pro.promotion_combo_diff_price;
                if (comboPrice > 0) {
                    totalComboPriceTotal += trim(comboPrice * num);
                }

                float tradePrice = pro.trade_price;
                if (tradePrice > 0) {
                    // Bonus trade counts only for items with a trade price and bonus use on; it
                    // gathers both the money covered and the points spent.
                    if (pro.useBonus()) {
                        tradeBonusTotal += trim(DecimalUtil.INSTANCE.mul(pro.trade_bonus, num));
                        tradeTotalPrice += trim(DecimalUtil.INSTANCE.mul(tradePrice, num));
                    }
                }
            }
        }
        // Only the discount total is overridden by the caller's amount; the other totals still
        // come from the items.
        if (isDiscount) {
            totalDiscountPrice = discountCount;
        }
        boolean hasDiscountPay = false;
        boolean hasGiftPay = false;
        boolean hasVipPricePay = false;
        boolean hasPromotionPlanDiffPrice = false;
        boolean hasBonusTrade = false;
        boolean hasMeetCountReducePromotionPay = false;
        boolean hasComboReducePromotionPay = false;
        // Each existing entry of a managed kind gets its new total, or is removed when that total
        // is not positive; the has-flags note which kinds already have an entry.
        Iterator<PayMethod> iterator = paymethod_list.iterator();
        while (iterator.hasNext()) {
            PayMethod p = iterator.next();
            if (p.isDiscount()) {
                if (totalDiscountPrice > 0) {
                    p.price = totalDiscountPrice;
                    hasDiscountPay = true;
                } else {
                    // Removal goes through the iterator because removing from the list inside this
                    // loop would throw ConcurrentModificationException.
                    iterator.remove();
                }
            } else if (p.isGift()) {
                if (totalGiftPrice > 0) {
                    p.price = totalGiftPrice;
                    hasGiftPay = true;
                } else {
                    iterator.remove();
                }
            } else if (p.isVipPriceDiscount()) {
                if (totalVipPricePrice > 0) {
                    p.price = trim(totalVipPricePrice);
                    hasVipPricePay = true;
                } else {
                    iterator.remove();
                }
            }
            else if (p.isPromotionPay()) {
                if (totalPromotionPlanDiffPricePrice > 0) {
                    p.price = trim(totalPromotionPlanDiffPricePrice);
                    hasPromotionPlanDiffPrice = true;
                } else {
                    iterator.remove();
                }
            }
            else if (p.isMeetCountReducePromotionPay()) {
                if (totalMeetCountReducePriceTotal > 0) {
                    p.price = trim(totalMeetCountReducePriceTotal);
                    hasMeetCountReducePromotionPay = true;
                } else {
                    iterator.remove();
                }
            }
            else if (p.isComboReducePromotionPay()) {
                if (totalComboPriceTotal > 0) {
                    p.price = trim(totalComboPriceTotal);
                    hasComboReducePromotionPay = true;
                } else {
                    iterator.remove();
                }
            }
            else if (p.isBonusTrade()) {
                // A bonus trade entry holds two values: the money covered in price and the points
                // used in deduct_bonus.
                if (tradeTotalPrice > 0) {
                    p.price = trim(tradeTotalPrice);
                    p.deduct_bonus = trim(tradeBonusTotal);
                    hasBonusTrade = true;
                } else {
                    iterator.remove();
                }
            } else if (p.isVipDiscountQuotaReduce()) {
                // 移除会员额度减免
                iterator.remove();
            }
        }
        // Kinds that have a total but no entry yet are appended after the scan, so the iteration
        // is not disturbed.
        if (!hasDiscountPay && totalDiscountPrice > 0) {
            paymethod_list.add(PayMethod.newDiscountPayMethod(totalDiscountPrice));
        }
        if (!hasGiftPay && totalGiftPrice > 0) {
            paymethod_list.add(PayMethod.newGiftPayMethod(totalGiftPrice));
        }
        // Member-price and plan-diff entries are added for any nonzero total; the other kinds only
        // for a positive one.
        if (!hasVipPricePay && totalVipPricePrice != 0) {
            paymethod_list.add(PayMethod.newVipPricePayMethod(trim(totalVipPricePrice)));
        }
        if (!hasPromotionPlanDiffPrice && totalPromotionPlanDiffPricePrice != 0) {
            paymethod_list.add(PayMethod.newPromotionPayMethod(trim(totalPromotionPlanDiffPricePrice)));
        }
        if (!hasBonusTrade && tradeTotalPrice > 0) {
            paymethod_list.add(PayMethod.newBonusTradePayMethod(trim(tradeTotalPrice), trim(tradeBonusTotal)));
        }
        if (!hasMeetCountReducePromotionPay && totalMeetCountReducePriceTotal > 0) {
            paymethod_list.add(PayMethod.newMeetCountReducePayMethod(trim(totalMeetCountReducePriceTotal)));
        }
        if (!hasComboReducePromotionPay && totalComboPriceTotal > 0) {
            paymethod_list.add(PayMethod.newComboReducePayMethod(trim(totalComboPriceTotal)));
        }
    }

    /**
     * 重新计算折扣优惠价格
     */
    public void recountDiscountPrice() {
        // 赠品值
        float totalGiftPrice = 0;
        // 折扣总值
        float totalDiscountPrice = 0;
        // 会员价价格
        float totalVipPricePrice = 0;
        // 促销计划价差
        float totalPromotionPlanDiffPricePrice = 0;
        // 阶梯满赠或满减价差
        float totalMeetCountReducePriceTotal = 0;
        // 组合活动价差
        float totalComboPriceTotal = 0;
        // 积分换购总额
        float tradeTotalPrice = 0;
        // 实际使用的积分总额
        float tradeBonusTotal = 0;

        // 遍历商品计算价格
        for (int i = 0;i < prolist.size();i++) {
            // Same aggregation as recountDiscountPrice(float, boolean) with isDiscount false, so
            // the discount entry follows the summed item discounts.
            OrderPro pro = prolist.get(i);
            // 赠品
            if (pro.isGift()) {
                totalGiftPrice += pro.getGiftPrice();
                continue;
            }
            // 商品价
            if (pro.discounted()) {
                totalDiscountPrice += pro.getDiscountPrice();
            }
            final float num = pro.num;
            // 会员价格
            if (pro.useVipPrice()) {
                totalVipPricePrice += trim(pro.getTotalPrice() - pro.getVipPrice());
            } else {
                // 促销计划价差
                float planDiff = pro.promotion_plan_diff_price;
                if (planDiff > 0) {
                    // Example: a plan diff of 1.20 on 3 units adds 3.60, multiplied through
                    // DecimalUtil.mul and then trimmed.
                    totalPromotionPlanDiffPricePrice += trim(DecimalUtil.INSTANCE.mul(planDiff, num));
                } else {
                    // 阶梯满赠或满减价差
                    float meetCountReducePrice = pro.promotion_staged_diff_price;
                    if (meetCountReducePrice > 0) {
                        totalMeetCountReducePriceTotal += trim(meetCountReducePrice * num);
                    }
                }
                // 组合优惠价差
                float comboPrice = pro.promotion_combo_diff_price;
                if (comboPrice > 0) {
                    totalComboPriceTotal += trim(comboPrice * num);
                }

                // 贸易积分，使用时才计算
                float tradePrice = pro.trade_price;
                if (tradePrice > 0) {
                    if (pro.useBonus()) {
                        tradeBonusTotal += trim(DecimalUtil.INSTANCE.mul(pro.trade_bonus, num));
                        tradeTotalPrice += trim(DecimalUtil.INSTANCE.mul(tradePrice, num));
                    }
                }
            }
        }

        // 遍历更改
        boolean hasDiscountPay = false;
        boolean hasGiftPay = false;
        boolean hasVipPricePay = false;
        boolean hasPromotionPlanDiffPrice = false;
        boolean hasBonusTrade = false;
        boolean hasMeetCountReducePromotionPay = false;
        boolean hasComboReducePromotionPay = false;
        Iterator<PayMethod> iterator = paymethod_list.iterator();
        while (iterator.hasNext()) {
            PayMethod p = iterator.next();
            // Discount and gift entries get the raw sums; the other kinds are trimmed to two
            // places.
            if (p.isDiscount()) {
                if (totalDiscountPrice > 0) {
                    p.price = totalDiscountPrice;
                    hasDiscountPay = true;
                } else {
                    iterator.remove();
                }
            } else if (p.isGift()) {
                if (totalGiftPrice > 0) {
                    p.price = totalGiftPrice;
                    hasGiftPay = true;
                } else {
                    iterator.remove();
                }
            } else if (p.isVipPriceDiscount()) {
                if (totalVipPricePrice > 0) {
                    p.price = trim(totalVipPricePrice);
                    hasVipPricePay = true;
                } else {
                    iterator.remove();
                }
            }
            else if (p.isPromotionPay()) {
                if (totalPromotionPlanDiffPricePrice > 0) {
                    p.price = trim(totalPromotionPlanDiffPricePrice);
                    hasPromotionPlanDiffPrice = true;
                } else {
                    iterator.remove();
                }
            }
            else if (p.isMeetCountReducePromotionPay()) {
                if (totalMeetCountReducePriceTotal > 0) {
                    p.price = trim(totalMeetCountReducePriceTotal);
                    hasMeetCountReducePromotionPay = true;
                } else {
                    iterator.remove();
                }
            }
            else if (p.isComboReducePromotionPay()) {
                if (totalComboPriceTotal > 0) {
                    p.price = trim(totalComboPriceTotal);
                    hasComboReducePromotionPay = true;
                } else {
                    iterator.remove();
                }
            }
            else if (p.isBonusTrade()) {
                if (tradeTotalPrice > 0) {
                    p.price = trim(tradeTotalPrice);
                    p.deduct_bonus = trim(tradeBonusTotal);
                    hasBonusTrade = true;
                } else {
                    iterator.remove();
                }
            } else if (p.isVipDiscountQuotaReduce()) {
                // 移除会员额度减免
                iterator.remove();
            }
        }

        if (!hasDiscountPay && totalDiscountPrice > 0) {
            paymethod_list.add(PayMethod.newDiscountPayMethod(totalDiscountPrice));
        }
        if (!hasGiftPay && totalGiftPrice > 0) {
            paymethod_list.add(PayMethod.newGiftPayMethod(totalGiftPrice));
        }
        if (!hasVipPricePay && totalVipPricePrice != 0) {
            paymethod_list.add(PayMethod.newVipPricePayMethod(trim(totalVipPricePrice)));
        }
        if (!hasPromotionPlanDiffPrice && totalPromotionPlanDiffPricePrice != 0) {
            paymethod_list.add(PayMethod.newPromotionPayMethod(trim(totalPromotionPlanDiffPricePrice)));
        }
        if (!hasBonusTrade && tradeTotalPrice > 0) {
            paymethod_list.add(PayMethod.newBonusTradePayMethod(trim(tradeTotalPrice), trim(tradeBonusTotal)));
        }
        if (!hasMeetCountReducePromotionPay && totalMeetCountReducePriceTotal > 0) {
            paymethod_list.add(PayMethod.newMeetCountReducePayMethod(trim(totalMeetCountReducePriceTotal)));
        }
        if (!hasComboReducePromotionPay && totalComboPriceTotal > 0) {
            paymethod_list.add(PayMethod.newComboReducePayMethod(trim(totalComboPriceTotal)));
        }
    }

    /**
     * 抖音核销
     */
    public void verify(QueryDyMtResult.Result result, float verifyCount,String outTradeId, String account) {
        // Adds two entries built from the same result and outTradeId, the second also taking the
        // account; no recount follows.
        paymethod_list.add(PayMethod.newDouyinPayMethodPrice(result,verifyCount,outTradeId));
        paymethod_list.add(PayMethod.newDouyinPayMethodIncome(result, outTradeId, account));
    }

    /**
     * 抹零
     */
    public void fraction(float minPrice) {
        // Adds to an existing fraction entry rather than replacing it, and marks a newly created
        // one as not automatic.
        fraction(minPrice, false);
    }

    public void fraction(float minPrice, boolean replace) {
        // is_auto is always false on this path; only the three-argument form can set it.
        fraction(minPrice, false, replace);
    }

    public void fraction(float minPrice, boolean is_auto, boolean replace) {
        // Only the first "抹零" entry of type "优惠" is handled.
        for (PayMethod p : paymethod_list) {
            if (p.name.equals("抹零")
                    && p.type.equals("优惠")) {
                // A zero amount removes the entry; the return right after it keeps the for-each
                // loop from going on over the changed list.
                if (minPrice == 0) {
                    paymethod_list.remove(p);
                } else {
                    // replace sets both the amount and the auto flag; otherwise the amount adds
                    // up, e.g. 0.30 plus 0.20 gives 0.50, and is_auto stays as it was.
                    if (replace) {
                        p.price = trim(minPrice);
                        p.is_auto = is_auto;
                    } else {
                        p.price = trim(p.price + minPrice);
                    }
                }
                return;
            }
        }
        // With no existing entry, zero adds nothing and any other amount creates one.
        if (minPrice != 0) {
            paymethod_list.add(PayMethod.newCleanFractionPayMethod(minPrice, is_auto));
        }
    }

    public void cancelDiscount(String discountFrom) {
        boolean promotionNeedRefresh = false;
        for (OrderPro p : prolist) {
            // A null or empty source resets every item; otherwise only items whose discount_from
            // equals it.
            if (!TextUtils.isEmpty(discountFrom)) {
                // 如果存在discountFrom,则只处理指定类型的折扣
                if (!discountFrom.equals(p.discount_from))
                    continue;
            }
            // Rate 10 is how the code removes a discount throughout this class.
            p.setDiscountRate(10);
            if (!promotionNeedRefresh) {
                if (PromotionManager.get().promotional(p)) {
                    promotionNeedRefresh = true;
                }
            }
        }
        if (promotionNeedRefresh) {
            // 刷新活动
            PromotionManager.get().setup(null);
        }
        // Recounts even when no item matched, which also drops any member quota-reduce entry.
        recountDiscountPrice();
    }

    /**
     * 去除所有折扣
     */
    public void cancelDiscount() {
        cancelDiscount(null);
    }

    public void cancelGift() {
        for (OrderPro p : prolist) {
            // With no gift items left, the gift total becomes 0 and the recount removes the gift
            // entry.
            if (p.isGift()) {
                p.setGift(false);
            }
        }
        recountDiscountPrice();
    }

    /**
     * 取消贸易积分，会修改商品状态，调用此方法后务必考虑处理新价格
     */
    public void cancelBonusTrade() {
        for (OrderPro p : prolist) {
            // Every item loses bonus use and its "tip" attachment; prices are not restored here.
            p.setUseBonus(false);
            p.removeAttachValue("tip");
        }
        recountDiscountPrice();
    }

    public void cancelPromotionPlanDiffPrice() {
        for (OrderPro p : prolist) {
            // Clearing the diff and plan number makes the plan total 0, so the recount removes its
            // entry and lets a staged diff on the same item count again.
            p.promotion_plan_diff_price = 0;
            p.promotion_plan_no = "";
        }
        recountDiscountPrice();
    }

    public void cancelPromotionDiffPrice() {
        for (OrderPro p : prolist) {
            // Only items with a positive staged diff are changed; clearing activity_id also makes
            // them eligible for whole-order discount again.
            if (p.promotion_staged_diff_price > 0) {
                p.promotion_staged_diff_price = 0;
                p.activity_id = "";
            }
        }
        recountDiscountPrice();
    }

    public void cancelComboPromotionDiffPrice() {
        for (OrderPro p : prolist) {
            // Clearing a combo diff also restores the unit price to the original, which undoes any
            // other change to price as well.
            if (p.promotion_combo_diff_price != 0) {
                p.promotion_combo_diff_price = 0;
                p.price = p.original_price;
            }
        }
        recountDiscountPrice();
    }

    /**
     * 登录会员
     */
    public void loginMember(Member member) {
        // Null is ignored and any current member stays.
        if (member == null)
            return;
        mMember = member;
        // Member pricing goes on before promotions are set up, and the recount comes last so the
        // entries reflect both.
        applyVipPrice();
        PromotionManager.get().setupOrder(this);

        recountDiscountPrice();

        // 消息播报
        if (Config.IOT_VICE_SCHEME_V2) {
            // The toast is shown only when Config.IOT_VICE_SCHEME_V2 is set.
            BpsUtils.get().toast("会员已登录：" + member.getCard_no());
        }

        VipEventHub.get().notify4Login(member);
    }

    /**
     * 应用会员价
     */
    public void applyVipPrice() {
        // This method only changes items; callers still need recountDiscountPrice afterwards.
        if (mMember == null)
            return;
        boolean index = shopConfUtils.vip_price();
        boolean discount = shopConfUtils.vip_discount();
        // 同级下是否可以同时使用
        boolean sameLevel = index && discount;
        // Only rates strictly between 0 and 10 count as a member discount, e.g. 8.5; other values
        // skip that part, but member price can still apply.
        float mDiscountRate = mMember.getDiscountRate();
        if (mDiscountRate > 0 && mDiscountRate < 10) {
            // 会员折扣
            if (discount) {
                for (OrderPro p : prolist) {
                    // Gift and undiscountable items never take the member discount.
                    if (p.isGift())
                        continue;
                    if (p.isUnDiscount()) {
                        continue;
                    }
                    // 已有其他来源的折扣时跳过
                    if (p.discounted()) {
                        // Discounts from another source are kept; an existing member discount can
                        // be refreshed.
                        if (!p.discount_from.equals("会员折扣")) {
                            continue;
                        }
                    }

                    // 已有折扣比会员折扣更低时保留原折扣
                    if (p.getDiscountRate() < mDiscountRate) {
                        // A lower rate is a bigger discount, e.g. an item at rate 7 keeps 7 when
                        // the member rate is 8.5.
                        continue;
                    }

                    boolean vipDiscountConsistWithPromotion = false;
                    if (!TextUtils.isEmpty(p.activity_id)) {
                        // 区分是否是和折扣优惠一致的活动
                        PromotionBean promotionBean = PromotionManager.get().getPromotionById(p.activity_id);
                        // An item in an activity takes the member discount only if that promotion
                        // is found and allows sharing with the member discount.
                        vipDiscountConsistWithPromotion = promotionBean != null && promotionBean.SharedVipDiscount();
                        if (!vipDiscountConsistWithPromotion)
                            continue;
                    }
                    p.setDiscountRate(mDiscountRate, "会员折扣");
                }
            }
        }
        // 会员价格
        if (index) {
            int mVipPriceIndex = mMember.getVip_price_index();
            // An index of 0 or less means the member has no price level.
            if (mVipPriceIndex > 0) {
                for (OrderPro p : prolist) {
                    if (!TextUtils.isEmpty(p.activity_id)) {
                        PromotionBean promotionBean = PromotionManager.get().getPromotionById(p.activity_id);
                        // Same sharing check as for the member discount; items in a non-sharing or
                        // unknown activity get no member price.
                        boolean vipModelEqualDisCount = promotionBean != null && promotionBean.SharedVipDiscount();
                        if (!vipModelEqualDisCount)
                            continue;
                    }
                    // 已打折的商品只在会员价和会员折扣可同时使用时应用会员价
                    if (p.IsDiscounted()) {
                        // A discounted item gets the member price only when both shop switches are
                        // on.
                        if (sameLevel) {
                            p.setVipPriceIndex(mVipPriceIndex);
                        }
                    } else
                        p.setVipPriceIndex(mVipPriceIndex);
                }
            }
        }
    }

    /**
     * 登出会员
     */
    public void logoutMember() {
        // Kept so the logout event can still receive the member after the field is cleared.
        Member oldMember = mMember;
        mMember = null;
        boolean changed = false;
        for (OrderPro p : prolist) {
            if (p.vip_price_index != 0) {
                // Removes the item's member price level and marks that a recount is needed.
                p.vip_price_index = 0;
                changed = true;
            }
            // Only discounts labelled "会员折扣" are undone; other discounts stay.
            if (p.discounted() && !TextUtils.isEmpty(p.discount_from)
                    && p.discount_from.equals("会员折扣")) {
                // 移除会员折扣优惠
                p.setDiscountRate(10);
                changed = true;
            }
        }

        // 以下判断用来处理会员移除之后促销的变化
        // 遍历商品促销信息
        for (OrderPro pro : prolist) {
            // Setup runs only for the first promotional item found; the loop stops there.
            boolean r = PromotionManager.get().promotional(pro);
            if (r) {
                // 存在活动
                PromotionManager.get().setup(pro);
                changed = true;
                break;
            }
        }

        // 判断活动方面
        if (changed || containPay("会员额度减免")) {
            // Without changes, the recount still runs when a member quota-reduce entry exists,
            // because the recount is what removes it.
            recountDiscountPrice();
        }

        VipEventHub.get().notify4Logout(oldMember);
    }

    public void setSale_staff(Staff sale_staff) {
        this.sale_staff = sale_staff;
    }

    public Staff getSale_staff() {
        return sale_staff;
    }

    public boolean isLogined() {
        return mMember != null;
    }

    /**
     * 判断是否已存在某种支付方式
     */
    public boolean containPay(String name) {
        // Matches by name only, whatever the type, and stops at the first hit.
        for (PayMethod p : paymethod_list) {
            if (p.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean removePay(String name) {
        // Removes only the first entry with that name.
        Iterator<PayMethod> iterator = paymethod_list.iterator();
        while (iterator.hasNext()) {
            PayMethod x = iterator.next();
            if (x.name.equals(name)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public boolean removePay(PayMethod p) {
        // ArrayList.remove matches by equals, so this depends on how PayMethod defines equality.
        return paymethod_list.remove(p);
    }

    /**
     * 获取指定类型支付方式
     */
    public PayMethod getPayByName(String name) {
        for (PayMethod p : paymethod_list) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    public boolean isPayup() {
        // An order with no items or no entries is never paid up, even when both totals are 0.
        if (prolist.size() == 0 || paymethod_list.size() == 0)
            return false;
        float total = getTotalPrice();
        float paid = getPaidPrice();
        // 因为使用了浮点，有些时候trim之后还是精度问题可能导致不为0
        boolean result = Math.abs(DecimalUtil.INSTANCE.minus(total, paid)) < 0.001f;
        // Example: total 10.00 and paid 9.9995 differ by 0.0005, under 0.001, so the order is paid
        // up; overpaying by more than 0.001 returns false.
        return result;
    }

    public void addPay(ArrayList<PayMethod> pays) {
        for (PayMethod p : pays) {
            addPay(p);
        }
    }

    public void addPay(PayMethod... ps) {
        for (PayMethod p : ps) {
            addPay(p);
        }
    }

    /**
     * 添加支付方式,如果已存在同类型的对象
     * 统一做为多笔金额同种支付方式支持
     */
    public void addPay(PayMethod pay) {
        // An entry already in the list is skipped, so adding the same object twice does not count
        // it twice.
        if (paymethod_list.contains(pay))
            return;
        // Non-overlapping kinds merge into the first entry with the same name and type, e.g. cash
        // 20.00 then 5.00 become one 25.00 entry; overlapping kinds are always appended.
        if (!pay.overlap()) {
            for (PayMethod p : paymethod_list) {
                if (p.name.equals(pay.name)
                        && p.type.equals(pay.type)) {
                    p.price += pay.price;
                    return;
                }
            }
        }
        paymethod_list.add(pay);
    }

    public Order copy() {
        // The new lists hold the same OrderPro and PayMethod objects, so editing one in the copy
        // changes the original; the member goes through Member.copy. id, trade_bonus, coupon,
        // coupon_bundle and shoppeCode are not carried.
        Order order = new Order();
        order.no = this.no;
        order.serial_no = this.serial_no;
        order.prolist.addAll(this.prolist);
        order.change_price = this.change_price;
        order.save_price = this.save_price;
        order.paymethod_list.addAll(this.paymethod_list);
        order.setSale_staff(this.getSale_staff());
        order.remark = this.remark;
        if (mMember != null)
            order.mMember = mMember.copy();
        order.create_time = this.create_time;
        order.finish_time = this.finish_time;
        order.sale_staff = this.sale_staff;
        order.staff = this.staff;
        order.type = this.type;
        order.bill_qr_content = this.bill_qr_content;
        order.bill_text_content = this.bill_text_content;
        order.stashQrcode = this.stashQrcode;
        return order;
    }

    public Order copyForAUD() {
        // A narrower copy: number, serial, items, change, savings, entries and remark only; the
        // member, staff, times and bill content stay at their defaults.
        Order order = new Order();
        order.no = this.no;
        order.serial_no = this.serial_no;
        order.prolist.addAll(this.prolist);
        order.change_price = this.change_price;
        order.save_price = this.save_price;
        order.paymethod_list.addAll(this.paymethod_list);
        order.remark = this.remark;
        return order;
    }

    /**
     * 获取商品数量
     */
    public float getProCount() {
        // Quantities can be fractional, so the count is a trimmed float.
        float count = 0;
        for (OrderPro pro : prolist) {
            count += pro.num;
        }
        return trim(count);
    }

    public BonusDeduct getCurDeductModel() {
        ShopConf conf = ShopConfUtils.INSTANCE.getConf();
        // Returns null without a member, a shop config or a bonus ratio.
        if (mMember == null || conf == null || conf.getBonus_deductible_ratio() == null)
            return null;
        BonusDeductibleRate ratio = conf.getBonus_deductible_ratio();
        BonusDeduct bonusDeduct = new BonusDeduct();
        float bonus_unit = ratio.getBonus_unit();
        float price_unit = ratio.getPrice_unit();
        // Guards the division by the bonus unit just below.
        if (bonus_unit == 0)
            return null;
        // Whole units the member's points cover, e.g. 550 points at 100 per unit give 5.
        int bonusUnit = (int) (mMember.getBonus() / bonus_unit);
        if (bonusUnit == 0)
            return null;
        // 计算容许抵扣的金额约束
        float limit = trim(conf.getDeductible_limit() * 0.01f, 5);
        // 计算已经抵扣的金额，只看第一笔积分抵扣，且须为当前会员或未记录卡号
        float pDeductPrice = 0;
        // Only the first bonus-deduct entry is checked; its amount counts only if it has no card
        // number or the current member's card.
        float pSameCardDeductPrice = 0;
        for (PayMethod p : paymethod_list) {
            if (p.isBonusDeduct()) {
                if (TextUtils.isEmpty(p.card_no)
                        || p.card_no.equals(mMember.getCard_no())) {
                    pDeductPrice = p.price;
                    pSameCardDeductPrice = p.price;
                }
                break;
            }
        }
        // 可供抵扣的金额
        float canDeductPrice = Math.min(getTotalPrice() * limit - pSameCardDeductPrice, getUnpaidPrice());
        // The cap is the configured share of the original total minus what this card already
        // deducted, and never more than the unpaid amount; e.g. limit 50 gives 0.5, so total 20.00
        // and unpaid 20.00 give 10.00.
        if (canDeductPrice <= 0)
            return null;
        // 可抵扣的单位数
        int deductNum = Math.min(bonusUnit, (int) (canDeductPrice / price_unit));
        // Units are bounded by both points and money, e.g. min(5, 10.00 / 1.00 = 10) = 5, giving
        // 500 points for 5.00.
        if (deductNum == 0)
            return null;
        // 实际抵扣积分
        float deductBonus = bonus_unit * deductNum;
        // 实际抵扣金额
        float deductPrice = deductNum * price_unit;
        bonusDeduct.deduct_unit_num = deductNum;
        bonusDeduct.deduct_bonus = deductBonus;
        bonusDeduct.deduct_price = deductPrice;
        bonusDeduct.card_no = mMember.getCard_no();
        return bonusDeduct;
    }

    /**
     * 是否存在可供积分抵扣的金额大于0
     */
    public boolean isDeductible() {
        // Null models count as not deductible.
        BonusDeduct curDeductModel = getCurDeductModel();
        return curDeductModel != null && curDeductModel.deduct_price > 0;
    }

    public String getNo() {
        // Created on first read and then kept, so the number stays the same until clear or setNo
        // empties it.
        if (TextUtils.isEmpty(no)) {
            no = AppUtil.createOrderNo();
        }
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSerialNoStr() {
        // -1 means not yet issued; the first getter call takes a new serial from ShopConfUtils.
        if (this.serial_no == -1) {
            // 在获取的时候才创建流水号
            this.serial_no = shopConfUtils.createSerialNo();
        }
        return this.serial_no + "";
    }

    public int getSerialNoInt() {
        // Same lazy issue as getSerialNoStr, so both getters return one shared number.
        if (this.serial_no == -1) {
            this.serial_no = shopConfUtils.createSerialNo();
        }
        return this.serial_no;
    }

    public void setSerialNo(int serialNo) {
        // Setting -1 makes the next getter issue a new serial.
        this.serial_no = serialNo;
    }

    /**
     * Resets the order for reuse but keeps id, type, staff, trade_bonus and shoppeCode.
     */
    public void clear() {
        this.prolist.clear();
        this.paymethod_list.clear();
        // Runs after the lists are cleared, so its item loops do nothing; it still clears the
        // member and sends the logout event, with null if no member was set.
        logoutMember();
        this.setSale_staff(null);
        this.no = "";
        this.change_price = 0;
        this.save_price = 0;
        this.remark = "";
        this.serial_no = -1;
        this.finish_time = "";
        this.create_time = "";
        this.bill_qr_content = "";
        this.bill_text_content = "";
        this.coupon = null;
        this.coupon_bundle = null;
        this.stashQrcode = null;
    }

    /**
     * 返回贸易积分实际要抵扣的积分
     */
    public float getBonusTrade() {
        // Uses the points from the first bonus trade entry, or 0 if there is none.
        PayMethod bt = getBonusTradePay();
        if (bt != null) {
            return bt.deduct_bonus;
        }
        return 0;
    }

    public PayMethod getBonusTradePay() {
        for (PayMethod p : paymethod_list) {
            // Matches on both name and type, so an entry with the same name but another type is
            // not returned.
            if (p.name.equals("积分换购") && p.type.equals("优惠")) {
                return p;
            }
        }
        return null;
    }

    public ArrayList<PayMethod> getShoppingCardPayList() {
        ArrayList<PayMethod> payMethodList = new ArrayList<>();
        for (PayMethod p : paymethod_list) {
            if (p.name.equals("购物卡") && p.type.equals("支付")) {
                // Card payments without a card number are left out.
                if (!TextUtils.isEmpty(p.card_no)) {
                    payMethodList.add(p);
                }
            }
        }
        return payMethodList;
    }

    public void cancelVipPrice() {
        for(OrderPro p : prolist) {
            // Every item loses its member price level, even while a member stays logged in; the
            // recount then rebuilds the entries.
            p.vip_price_index = 0;
        }
        recountDiscountPrice();
    }

    /**
     * containCoupon looks at is_coupon on the entries, not at this field; clear sets it to null.
     */
    @Deprecated
    public Coupon coupon;
    public CouponBundle coupon_bundle;

    /**
     * 判断是否存在优惠券支付
     */
    public boolean containCoupon() {
        for (PayMethod payMethod : paymethod_list) {
            // True as soon as any entry is flagged as a coupon.
            if (payMethod.is_coupon) {
                return true;
            }
        }
        return false;
    }

    /**
     * Neither copied nor reset by clear.
     */
    public String shoppeCode;

    /**
     * 应用挂单
     */
    public void applyHangupOrder(HangupOrder hangupOrder) {
        // Clears this order first, so the current items, entries and member are dropped before the
        // held order's items are added through OrderManager.
        this.clear();
        OrderManager.get().addPro(hangupOrder.getProlist());
        // loginMember ignores null, so a held order without a member leaves the order without one.
        loginMember(hangupOrder.getMember());
        // setupOrder runs again after login, and the recount happens only if it returns true.
        boolean r = PromotionManager.get().setupOrder(this);
        if (r) {
            recountDiscountPrice();
        }
    }

    private float trim(float v, int len) {
        // All trimming goes through DecimalUtil with an explicit number of decimal places.
        return DecimalUtil.INSTANCE.trim(v, len);
    }

    private float trim(float v) {
        // Money values default to two decimal places.
        return trim(v, 2);
    }

    private float trim(String v, int len) {
        // String form of the same trim, for values held as text.
        return DecimalUtil.INSTANCE.trim(v, len);
    }

    private float trim(String v) {
        return trim(v, 2);
    }
}
