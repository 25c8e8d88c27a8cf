/*
 * Refunds a wallet payment by sending its payment number to the wwj API under the key "pay_no".
 * After checkResp inspects the reply, it posts onRefundSucceed to the main thread, an empty hook
 * for subclasses to override.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.pos.net.http.res.WwjResp;

public class WalletPayRefundTask extends VoidTask {
    private String pay_no;

    public WalletPayRefundTask(String pay_no) {
        this.pay_no = pay_no;
    }

    @Override
    public void go() throws Exception {
        // An empty payment number is passed to error with a message before any request is built.
        if (TextUtils.isEmpty(pay_no)) {
            error("支付单号不能为空");
        }
        WwjResp resp = wwjApi().walletPayRefund(map("pay_no", pay_no)).execute().body();
        checkResp(resp);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onRefundSucceed();
            }
        });
    }

    @Override
    public void onLoginSucceed() {
    }

    @Override
    public void onOffline() {
    }

    /**
     * 退款成功后回调
     */
    public void onRefundSucceed() {
    }
}
