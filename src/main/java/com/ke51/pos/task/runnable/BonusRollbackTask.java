/*
 * Returns points to a member card by finding the first pay method of the requested kind and
 * sending its price and bonus to updateBonus as positive amounts. ROLLBACK_DEDUCT looks for a
 * bonus deduction and ROLLBACK_TRADE for a bonus trade. When the order has a logged-in member,
 * that member's bonus is raised locally and then replaced by any wallet or bonus figures the
 * server returns. The order's pay list is left as it is.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.pos.model.bean.UpdateBonusResult;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ParamsMap;

public class BonusRollbackTask extends VoidTask {

    public static final int ROLLBACK_DEDUCT = 0;//积分抵扣退款
    public static final int ROLLBACK_TRADE = 1;//积分换购退款

    private Order order;
    private int mRollbackType;

    public BonusRollbackTask(Order order, int rollbackType) {
        this.order = order;
        mRollbackType = rollbackType;
    }

    @Override
    public void go() throws Exception {
        //如果有会员信息，有积分抵扣，退回积分抵扣
        //查找抵扣过的积分
        int rollbackType = mRollbackType;
        PayMethod method = null;
        for (PayMethod pm : order.paymethod_list) {

            // Any rollbackType other than the two constants matches nothing and reaches the error
            // below.
            if (pm.isBonusDeduct() && rollbackType == ROLLBACK_DEDUCT) {
                method = pm;
                break;

            } else if (pm.isBonusTrade() && rollbackType == ROLLBACK_TRADE) {
                method = pm;
                break;
            }
        }

        if (method == null) {
            error("没有积分抵扣或换购记录");
        }

        //退回积分
        ParamsMap params = new ParamsMap()
                .add("card_no", method.card_no)
                .add("bonus_price", method.price)
                .add("bonus_num", method.deduct_bonus);
        // pay_no is sent only when present, which ties the refund to the original server-side
        // deduction.
        if (method.pay_no != null) {
            params.add("pay_no", method.pay_no);
        }

        UpdateBonusResult result = wwjApi().updateBonus(params).execute().body();
        if (result == null) {
            error("会员积分退换失败");
        }
        if (!result.isSuccess()) {
            error(result);//todo 退回提示框展示
        }
        // Without a logged-in member the server refund has still been made, and only the local
        // member update is skipped.
        if (!order.isLogined()) {
            return;
        }

        Member mMember = order.mMember;
        mMember.setBonus(mMember.getBonus() + method.deduct_bonus);

        if (!TextUtils.isEmpty(result.wallet)) {
            mMember.setWallet(result.wallet);
        }
        if (!TextUtils.isEmpty(result.bonus)) {
            float totalBonus = DecimalUtil.INSTANCE.parse(result.bonus);
            mMember.setBonus(totalBonus);
        }
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }


}
