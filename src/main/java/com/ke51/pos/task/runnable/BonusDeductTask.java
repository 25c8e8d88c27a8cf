/*
 * Charges the order's current bonus deduction to a member card through updateBonus and records it
 * as a bonus-deduct pay method. Only the first existing bonus-deduct entry is considered. If that
 * entry has no card number, it is dropped locally. If its card differs from the current one, its
 * points are first refunded on the server and then the entry is removed. If it is on the same
 * card, the new deduction is added to it under its pay_no. The member's bonus is adjusted locally
 * and then replaced by any totals the server returns.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.pos.AppUtil;
import com.ke51.pos.model.bean.UpdateBonusResult;
import com.ke51.pos.module.order.model.BonusDeduct;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ParamsMap;

import java.sql.SQLException;

public class BonusDeductTask extends VoidTask {

    private Order order;

    public BonusDeductTask(Order order) {
        this.order = order;
    }

    @Override
    public void go() throws Exception {

        BonusDeduct curDeductModel = order.getCurDeductModel();

        // An empty deduction is rejected before any server call, so nothing is refunded or
        // charged.
        if (curDeductModel == null || curDeductModel.isEmpty()) {
            throw new Exception("积分抵扣数据有误");
        }

        BonusDeduct lastDeductModel = new BonusDeduct();

        PayMethod payMethod_1 = null;

        // The loop stops at the first match, and its values become the previous deduction.
        for (PayMethod payMethod : order.paymethod_list) {
            if (payMethod.isBonusDeduct()) {
                payMethod_1 = payMethod;
                lastDeductModel.deduct_unit_num = payMethod.deduct_unit_num;
                lastDeductModel.deduct_price = payMethod.price;
                lastDeductModel.deduct_bonus = payMethod.deduct_bonus;
                lastDeductModel.card_no = payMethod.card_no;
                break;
            }
        }

        // This is true only when an earlier deduction exists, carries a card number, and names a
        // different card. In that case curDeductModel.card_no must be non-null, or equals throws.
        boolean isCardNoWasChanged = payMethod_1 != null && !TextUtils.isEmpty(lastDeductModel.card_no)
                && !curDeductModel.card_no.equals(lastDeductModel.card_no);
        PayMethod curPayMethod = null;

        // With no earlier deduction, curPayMethod stays null, so a new pay method is created after
        // the deduction succeeds.
        if (payMethod_1 == null) {

        } else if (TextUtils.isEmpty(lastDeductModel.card_no)) {
            //删除之前抵扣的积分已付项
            order.paymethod_list.remove(payMethod_1);
        } else if (isCardNoWasChanged) {
            //退回之前抵扣的积分，删除之前抵扣的积分已付项

            ParamsMap params = new ParamsMap()
                    .add("card_no", lastDeductModel.card_no)
                    .add("bonus_price", lastDeductModel.deduct_price)
                    .add("bonus_num", lastDeductModel.deduct_bonus)
                    .add("pay_no", payMethod_1.pay_no);

            // The refund sends the old amounts as positive values with the old pay_no, while the
            // deduction below sends its amounts negated.
            UpdateBonusResult result = wwjApi().updateBonus(params).execute().body();

            if (result == null) {
                throw new SQLException("会员积分退换失败");
            }
            if (!result.isSuccess()) {
                throw new SQLException(result.getMsg());//todo 退回提示框展示
            }

            // The entry is removed only after the server confirms the refund. A failed refund
            // throws and leaves the pay list untouched.
            order.paymethod_list.remove(payMethod_1);
            // This is a local estimate, replaced by the server total when result.bonus is present.
            order.mMember.setBonus(order.mMember.getBonus() + lastDeductModel.deduct_bonus);

            if (!TextUtils.isEmpty(result.wallet)) {
                order.mMember.setWallet(result.wallet);
            }
            if (!TextUtils.isEmpty(result.bonus)) {
                float totalBonus = DecimalUtil.INSTANCE.parse(result.bonus);
                order.mMember.setBonus(totalBonus);
            }

        } else {//之前有积分抵扣记录，直接在那上面累计
            // On the same card, the existing entry and its pay_no are reused so the server sees
            // one cumulative deduction.
            curPayMethod = payMethod_1;
        }

        // 积分抵扣
        String pay_no = AppUtil.genPayNo("");
        // Amounts are negated to deduct. For example, 100 points worth 1.00 is sent as bonus_num
        // -100 and bonus_price -1.00.
        ParamsMap params = new ParamsMap()
                .add("card_no", curDeductModel.card_no)
                .add("bonus_price", -curDeductModel.deduct_price)
                .add("bonus_num", -curDeductModel.deduct_bonus);
        if (curPayMethod != null) {//之前有积分抵扣记录，使用同一笔抵扣
            params.add("pay_no", curPayMethod.pay_no);
        } else {
            params.add("pay_no", pay_no);
        }

        UpdateBonusResult result = wwjApi().updateBonus(params).execute().body();

        if (result == null) {
            throw new Exception("会员积分抵扣失败");
        }
        if (!result.isSuccess()) {
            throw new Exception(result.getMsg());
        }

        // The pay list is changed only after the server accepts the deduction. A failure throws
        // first.
        if (curPayMethod == null) {
            curPayMethod = PayMethod.newBonusDeductPayMethod(curDeductModel.deduct_price, order.mMember.getCard_no(),curDeductModel.deduct_bonus,
                    curDeductModel.deduct_unit_num);
            curPayMethod.pay_no = pay_no;
            order.paymethod_list.add(curPayMethod);
        }else{//之前有积分抵扣记录，在原有上累加
            // For example, an entry holding 50 points and 0.50, plus a new 100 points and 1.00,
            // becomes 150 points and 1.50 under the same pay_no.
            curPayMethod.deduct_bonus+= curDeductModel.deduct_bonus;
            curPayMethod.price+= curDeductModel.deduct_price;
            curPayMethod.deduct_unit_num+=curDeductModel.deduct_unit_num;
        }
        order.mMember.setBonus(order.mMember.getBonus() - curDeductModel.deduct_bonus);

        // Wallet and bonus values returned by the server override the locally computed ones.
        if (!TextUtils.isEmpty(result.wallet)) {
            order.mMember.setWallet(result.wallet);
        }
        if (!TextUtils.isEmpty(result.bonus)) {
            float totalBonus = DecimalUtil.INSTANCE.parse(result.bonus);
            order.mMember.setBonus(totalBonus);
        }
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }


}
