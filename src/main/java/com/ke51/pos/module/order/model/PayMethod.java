/*
 * Models one settlement line of an order: either a payment (type "支付") or a price reduction (type
 * "优惠"), with its amount, display name and channel data. The static factories build each kind,
 * stamping the current local time and, for most reductions, a generated pay number. The predicate
 * methods then classify an entry only by comparing its name, and usually its type, with fixed
 * strings, so the name a factory assigns decides how the entry is treated later. copy() carries
 * every field over to a new instance.
 */
package com.ke51.pos.module.order.model;

import android.text.TextUtils;

import com.ke51.pos.model.bean.QueryDyMtResult;
import com.ke51.pos.model.bean.TicketInf;
import com.ke51.pos.utils.CommonUtil;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.JsonUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayMethod implements Serializable {

    public static class ExtraData {
    }

    public float price;
    public String name;
    public String auth_code = "";
    /**
     * In the shown code this is always "支付" or "优惠". The is* predicates call type.equals, so it
     * must not be null on an entry whose name matches.
     */
    public String type = "支付";
    public float fee;
    public float fee_back_price;
    public String discount;
    public boolean paid = false;
    public String card_no = "";
    /**
     * Local time in "yyyy-MM-dd HH:mm:ss", taken when the object is constructed. Each factory
     * stamps it again, and copy() overwrites it with the source's value.
     */
    public String create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    /**
     * Stays "" unless a factory fills it through CommonUtil's genPayNo or genPayNoMT.
     */
    public String pay_no = "";
    public String order_no;
    /**
     * Set only by the bonus deduct and bonus trade factories; every other entry keeps 0.
     */
    public float deduct_bonus;
    public int deduct_unit_num;
    /**
     * Set by newVoucherPayMethod. It alone is enough to make overlap() and needOnlineForPay()
     * return true, whatever the name.
     */
    public boolean is_coupon;
    public boolean is_face_pay;
    public boolean is_barcode_pay;
    public String pay_channel;
    public String pay_json;
    public String pay_json_result;
    // 购物卡余额等说明，打印在该支付行下
    public String balance;

    /**
     * 三方支付data字段
     */
    public String extras;

    /**
     * 微信支付: openid
     * 支付宝支付: buyer_logon_id
     */
    public String openid;
    /**
     * 微信支付: transaction_id
     * 支付宝支付: trade_no
     */
    public String transactionId;

    //微信退款通知的商户订单号
    public String refundNo;

    /**
     * Filled only by newMeetPriceReducePayMethod.
     */
    public String promotion_id;
    /**
     * Filled only by newCleanFractionPayMethod.
     */
    public boolean is_auto;

    /**
     * For Douyin/Meituan income entries, holds the first coupon's title, while name holds the
     * platform label.
     */
    public String relatedName;
    /**
     * 抖音：门店skuId
     * 美团：门店SkuId
     */
    public String sn;


    /**
     * Creates a payment-type entry. type and create_time are assigned again here even though the
     * field initializers already set them.
     */
    public PayMethod(String name, float price) {
        this.name = name;
        this.type = "支付";
        this.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        this.price = price;
    }

    public PayMethod() {
    }

    public static PayMethod newCouponsPayMethod(float price) {
        PayMethod payMethod = new PayMethod();
        payMethod.name = "优惠券";
        payMethod.type = "优惠";
        payMethod.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        payMethod.price = price;
        return payMethod;

    }

    /**
     * Starts from the given price and subtracts each coupon's income, which leaves the amount
     * still to be covered. Example: price 100 with Douyin coupons of income 30 and 20 gives 50.
     * The entry name comes from element 0, so coupon_list must not be empty.
     */
    public static PayMethod newDouyinPayMethodPrice(QueryDyMtResult.Result data, float price, String platform) {
        PayMethod payMethod = new PayMethod();
        payMethod.name = data.coupon_list.get(0).title;
        payMethod.type = "优惠";
        payMethod.price = price;
        payMethod.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (TicketInf ticketInf : data.coupon_list) {
            // platform must be non-null. Only "meituan" multiplies income by num; any other value
            // subtracts income once per coupon.
            if (platform.equals("meituan")) {
                payMethod.price = (float) (payMethod.price - ticketInf.income * ticketInf.num);
            } else {

                payMethod.price = (float) (payMethod.price - ticketInf.income);
            }
        }
        return payMethod;
    }

    /**
     * Sums coupon income into a payment entry, starting from the default price of 0. The whole
     * result object is stored as JSON in extras. If platform is neither "douyin" nor "meituan",
     * name stays null, and every name-based predicate then returns false.
     */
    public static PayMethod newDouyinPayMethodIncome(QueryDyMtResult.Result data, String platform, String orderNo) {
        PayMethod payMethod = new PayMethod();
        if (platform.equals("douyin")) {
            payMethod.name = "抖音支付";
        } else if (platform.equals("meituan")) {
            payMethod.name = "美团支付";
        }
        payMethod.extras = JsonUtil.INSTANCE.toJson(data);
        payMethod.order_no = orderNo;
        payMethod.type = "支付";
        payMethod.pay_no = CommonUtil.INSTANCE.genPayNoMT("");
        payMethod.relatedName = data.coupon_list.get(0).title;
        payMethod.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Example with coupons (income 10, num 2) and (income 5, num 1): Meituan gives 10*2+5*1 =
        // 25, while Douyin ignores num and gives 15.
        for (TicketInf ticketInf : data.coupon_list) {
            if (platform.equals("meituan")) {
                payMethod.price = (float) (payMethod.price + ticketInf.income * ticketInf.num/*购买数量*/);
            } else {
                payMethod.price = (float) (payMethod.price + ticketInf.income);
            }
        }
        return payMethod;
    }


    /**
     * Built through newDiscountPayMethod, so it gets type "优惠" and a pay number. Its name "抹零"
     * matches none of the exclusions in deletable(), so it can be deleted.
     */
    public static PayMethod newCleanFractionPayMethod(float fraction, boolean isAuto) {
        PayMethod payMethod = newDiscountPayMethod("抹零", fraction);
        payMethod.is_auto = isAuto;
        return payMethod;
    }


    /**
     * Marks the entry as a coupon and takes its number from the voucher. The price string is
     * converted through DecimalUtil.parse.
     */
    public static PayMethod newVoucherPayMethod(Voucher voucher, String orderNo) {
        PayMethod payMethod = new PayMethod();
        payMethod.name = voucher.getName();
        payMethod.type = "优惠";
        payMethod.card_no = voucher.getNo();
        payMethod.is_coupon = true;
        payMethod.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        payMethod.price = DecimalUtil.INSTANCE.parse(voucher.getPrice());
        payMethod.order_no = orderNo;
        return payMethod;
    }

    /**
     * Shared builder for most reduction entries. It always generates a pay number from an empty
     * seed; the name-specific wrappers below only change the name.
     */
    public static PayMethod newDiscountPayMethod(String name, float price) {
        PayMethod payMethod = new PayMethod();
        payMethod.name = name;
        payMethod.type = "优惠";
        payMethod.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        payMethod.price = price;
        payMethod.pay_no = CommonUtil.INSTANCE.genPayNo("");
        return payMethod;
    }

    public static PayMethod newDiscountPayMethod(float price) {
        return newDiscountPayMethod("打折", price);
    }

    public static PayMethod newGiftPayMethod(float price) {
        return newDiscountPayMethod("赠送", price);
    }

    public static PayMethod newVipPricePayMethod(float price) {
        return newDiscountPayMethod("会员价优惠", price);
    }

    /**
     * A payment entry with no pay number. Its name puts it in the non-deletable, overlap and
     * online-required sets.
     */
    public static PayMethod newDebtPayMethod(float price) {
        PayMethod payMethod = new PayMethod();
        payMethod.name = "会员挂账";
        payMethod.type = "支付";
        payMethod.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        payMethod.price = price;
        return payMethod;
    }

    public static PayMethod newBonusDeductPayMethod(float price, String card_no, float deductBonus, int deductUnitNum) {
        PayMethod payMethod = new PayMethod();
        payMethod.name = "积分抵扣";
        payMethod.type = "优惠";
        payMethod.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        payMethod.price = price;
        payMethod.card_no = card_no;
        // The only discount whose pay number is seeded with the member card number instead of "".
        payMethod.pay_no = CommonUtil.INSTANCE.genPayNo(card_no);
        payMethod.deduct_bonus = deductBonus;
        payMethod.deduct_unit_num = deductUnitNum;
        return payMethod;
    }


    /**
     * Its name "积分换购" makes needOnlineForPay() true. Unlike the bonus deduct factory, it records
     * no card number or unit count.
     */
    public static PayMethod newBonusTradePayMethod(float price, float deductBonus) {
        PayMethod payMethod = new PayMethod();
        payMethod.name = "积分换购";
        payMethod.type = "优惠";
        payMethod.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        payMethod.price = price;
        payMethod.pay_no = CommonUtil.INSTANCE.genPayNo("");
        payMethod.deduct_bonus = deductBonus;
        return payMethod;
    }


    public static PayMethod newPromotionPayMethod(float price) {
        return newDiscountPayMethod("促销优惠", price);
    }

    public static PayMethod newMeetCountReducePayMethod(float price) {
        return newDiscountPayMethod("满件优惠", price);
    }

    public static PayMethod newComboReducePayMethod(float price) {
        return newDiscountPayMethod("组合优惠", price);
    }

    /**
     * Like the other promotion wrappers, but it also records which promotion produced the
     * reduction.
     */
    public static PayMethod newMeetPriceReducePayMethod(float price, String promotionId) {
        PayMethod payMethod = newDiscountPayMethod("满额优惠", price);
        payMethod.promotion_id = promotionId;
        return payMethod;
    }

    public static PayMethod newVipDiscountQuotaReducePayMethod(float price, String card_no) {
        PayMethod payMethod = newDiscountPayMethod("会员额度减免", price);
        payMethod.card_no = card_no;
        return payMethod;
    }

    /**
     * Returns false for an empty name, for the four fixed payment names, and for the plain
     * discount, gift and member-price entries. The last three are excluded only when their type is
     * "优惠"; the same name with type "支付" counts as deletable.
     */
    public boolean deletable() {
        return !TextUtils.isEmpty(name) && !name.equals("微信支付") && !name.equals("支付宝支付") && !name.equals("余额支付") && !name.equals("会员挂账") && !isDiscount() && !isGift() && !isVipPriceDiscount();
    }

    /**
     * Checks the name only, not the type. Any coupon entry counts regardless of its name.
     */
    public boolean overlap() {
        return !TextUtils.isEmpty(name) && (name.equals("微信支付") || name.equals("支付宝支付") || name.equals("余额支付") || name.equals("会员挂账") || name.equals("商米支付") || name.equals("购物卡") || is_coupon);
    }

    /**
     * Checks the name only. For example, an entry named "积分换购" qualifies whether its type is "优惠"
     * or "支付".
     */
    public boolean needOnlineForPay() {
        return !TextUtils.isEmpty(name) && (name.equals("余额支付") || name.equals("会员挂账") || name.equals("存零") || name.equals("刷脸支付") || name.equals("云Mis刷卡") || name.equals("购物卡") || name.equals("POS支付") || name.equals("积分换购") || name.equals("银行POS支付") || name.equals("数字人民币") || is_coupon);
    }

    /**
     * This predicate and the ones below require both the exact name and the matching type string.
     * Each one pairs with the name used by a factory above.
     */
    public boolean isDiscount() {
        return !TextUtils.isEmpty(name) && name.equals("打折") && type.equals("优惠");
    }

    public boolean isGift() {
        return !TextUtils.isEmpty(name) && name.equals("赠送") && type.equals("优惠");
    }

    public boolean isVipPriceDiscount() {
        return !TextUtils.isEmpty(name) && name.equals("会员价优惠") && type.equals("优惠");
    }

    public boolean isPromotionPay() {
        return !TextUtils.isEmpty(name) && name.equals("促销优惠") && type.equals("优惠");
    }

    public boolean isBonusTrade() {
        return !TextUtils.isEmpty(name) && name.equals("积分换购") && type.equals("优惠");
    }

    public boolean isBonusDeduct() {
        return !TextUtils.isEmpty(name) && name.equals("积分抵扣") && type.equals("优惠");
    }

    public boolean isCashPay() {
        return !TextUtils.isEmpty(name) && name.equals("现金支付") && type.equals("支付");
    }

    public boolean isWallet() {
        return !TextUtils.isEmpty(name) && name.equals("余额支付") && type.equals("支付");
    }

    public boolean isFacePay() {
        return !TextUtils.isEmpty(name) && name.equals("刷脸支付") && type.equals("支付");
    }

    public boolean isShoppingCard() {
        return !TextUtils.isEmpty(name) && name.equals("购物卡") && type.equals("支付");
    }

    public boolean isMeetCountReducePromotionPay() {
        return !TextUtils.isEmpty(name) && name.equals("满件优惠") && type.equals("优惠");
    }

    public boolean isComboReducePromotionPay() {
        return !TextUtils.isEmpty(name) && name.equals("组合优惠") && type.equals("优惠");
    }

    public boolean isMeetPriceReducePromotionPay() {
        return !TextUtils.isEmpty(name) && name.equals("满额优惠") && type.equals("优惠");
    }

    public boolean isVipDiscountQuotaReduce() {
        return !TextUtils.isEmpty(name) && name.equals("会员额度减免") && type.equals("优惠");
    }


    /**
     * Assigns every declared instance field, keeping the original create_time instead of the fresh
     * one set by the constructor. A field added to the class must also be added here, or copies
     * will drop it.
     */
    public PayMethod copy() {
        PayMethod payMethod = new PayMethod();
        payMethod.price = price;
        payMethod.name = name;
        payMethod.type = type;
        payMethod.create_time = create_time;
        payMethod.fee = fee;
        payMethod.auth_code = auth_code;
        payMethod.fee_back_price = fee_back_price;
        payMethod.card_no = card_no;
        payMethod.deduct_bonus = deduct_bonus;
        payMethod.deduct_unit_num = deduct_unit_num;
        payMethod.discount = discount;
        payMethod.paid = paid;
        payMethod.pay_no = pay_no;
        payMethod.order_no = order_no;
        payMethod.is_coupon = is_coupon;
        payMethod.is_face_pay = is_face_pay;
        payMethod.is_barcode_pay = is_barcode_pay;
        payMethod.promotion_id = promotion_id;
        payMethod.pay_channel = pay_channel;
        payMethod.pay_json = pay_json;
        payMethod.pay_json_result = pay_json_result;
        payMethod.balance = balance;
        payMethod.extras = extras;
        payMethod.openid = openid;
        payMethod.transactionId = transactionId;
        payMethod.refundNo = refundNo;
        payMethod.is_auto = is_auto;
        payMethod.relatedName = relatedName;
        payMethod.sn = sn;
        return payMethod;
    }
}
