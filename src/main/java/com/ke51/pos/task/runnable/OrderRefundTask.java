/*
 * Refunds an order's stored-value and bonus payments by walking its payment methods. Shopping-card
 * and wallet payments are refunded through their remote APIs, bonus deductions are rolled back by
 * a nested task, and bonus trades are cancelled on the order. Card, wallet and bonus-deduct
 * entries are removed from the order's list as they are handled. After the loop, onRefundSucceed
 * is posted to the main thread as a hook for subclasses.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.net.http.res.Tp5Resp;
import com.ke51.pos.net.http.res.WwjResp;

import java.util.Iterator;

public class OrderRefundTask extends VoidTask {
    private Order mOrder;

    public OrderRefundTask(Order order) {
        this.mOrder = order;
    }

    @Override
    public void go() throws Exception {
        //退卡可以抽成一个单独的task
        for (Iterator<PayMethod> it = mOrder.paymethod_list.iterator(); it.hasNext(); ) {
            PayMethod payMethod = it.next();
            if (payMethod.isShoppingCard()) {
                //退卡走TP5接口
                String no = payMethod.pay_no;
                // With an empty pay number no API call is made, but the entry is still removed
                // below.
                if (!TextUtils.isEmpty(no)) {
                    Tp5Resp refundResp = tp5Api()
                            .shoppingCardRefund(map("no", no))
                            .execute()
                            .body();
                    checkResp(refundResp);
                }
                it.remove();
            } else if (payMethod.isWallet()) {
                String no = payMethod.pay_no;
                if (!TextUtils.isEmpty(no)) {
                    WwjResp refundResp = wwjApi()
                            .walletPayRefund(map("pay_no", no))
                            .execute()
                            .body();
                    checkResp(refundResp);
                }
                it.remove();
            } else if (payMethod.isBonusDeduct()) {
                // The rollback runs inline on this thread, so it finishes before the loop moves
                // on.
                new BonusRollbackTask(mOrder, 0).exec();
                it.remove();
            } else if (payMethod.isBonusTrade()) {
                // Bonus-trade entries are cancelled but not removed, so they stay in the order's
                // payment list.
                mOrder.cancelBonusTrade();
            }
        }
        // Posting the callback lets overriding code run on the main thread even though go runs
        // elsewhere.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onRefundSucceed();
            }
        });
    }

    public void onRefundSucceed() {

    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }
}
