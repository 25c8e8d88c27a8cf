/*
 * Polls the payment service for the outcome of a scan-code payment until it succeeds, fails, is
 * cancelled or runs out of tries. Between polls it waits RETRY_INTERVAL and tells the listener
 * about progress through onQuery. On success it builds a PayMethod from the result, may speak the
 * amount aloud, and hands the PayMethod to onSucceed. Every thrown error, including the try limit
 * and a failed result, ends up in onError through go.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.base.log.Logger;
import com.ke51.pos.base.Config;
import com.ke51.pos.model.bean.FeeInfo;
import com.ke51.pos.model.bean.PayResult;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.tts.SpeechUtils;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.io.IOException;
import java.util.HashMap;

public class QueryMicroPayResultTask extends VoidTask {
    private static final int RETRY_INTERVAL = 3000;
    private static final int MAX_TRY_COUNT = 200;
    private final String mPayNo;
    private final MicroPayResultListener mListener;
    /**
     * Set by cancel and read only at the top of each loop pass, so a cancel during a request or a
     * sleep takes effect on the next pass.
     */
    private boolean mIsCanceled;

    public QueryMicroPayResultTask(String payNo, MicroPayResultListener listener) {
        mPayNo = payNo;
        mListener = listener;
    }

    @Override
    public void go() throws Exception {
        // Exceptions are caught and sent to the listener, so go itself returns normally even when
        // the query fails.
        try {
            go2();
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) mListener.onError(e.getMessage());
        }
    }

    private void go2() throws Exception {
        String payNo = mPayNo;

        MicroPayResultListener listener = mListener;

        HashMap<String, String> params = new HashMap<>();
        params.put("pay_no", payNo);

        int tryCount = 0;
        while (!mIsCanceled) {
            // 轮询次数超过上限时，放弃查询
            if (tryCount > MAX_TRY_COUNT) {
                Logger.get().commit("尝试次数过多，放弃查询", payNo);
                error("尝试次数过多，放弃查询");
            }
            tryCount++;

            PayResult result;
            try {
                result = wwjApi().offlineQuery(params).execute().body();
            } catch (IOException e) {
                result = null;
            }
            if (result == null) {
                if (listener != null) listener.onQuery("网络异常，如果顾客已支付，请不要关闭此窗口，等待支付结果");
                Logger.get().commit(" 刷码支付异常:" + payNo, params);
                sleep(RETRY_INTERVAL);
                continue;
            }

            if (result.isSuccess()) {
                String payMethod = result.pay_method;
                PayMethod pm = new PayMethod();
                pm.name = payMethod;
                pm.pay_no = result.pay_no;
                FeeInfo feeInfo = result.fee_info;
                if (feeInfo != null) {
                    pm.fee = DecimalUtil.INSTANCE.parse(feeInfo.getFee());
                    pm.fee_back_price = DecimalUtil.INSTANCE.parse(feeInfo.getFee_back_price());
                }
                // The price is taken from the result only when it is non-empty.
                if (!TextUtils.isEmpty(result.price)) pm.price = DecimalUtil.INSTANCE.trim(result.price);
                // Amounts are announced only when the shop enables voice after pay; subZeroAndDot
                // shortens the price text for speech.
                if (!TextUtils.isEmpty(payMethod) && ShopConfUtils.get().playVoiceAfterPay()) {
                    if (payMethod.contains("支付宝")) {
                        // 面容支付时
                        if (!(pm.is_face_pay && Config.IOT_VICE_SCHEME)) {
                            SpeechUtils.get().speak("支付宝收款" + DecimalUtil.INSTANCE.subZeroAndDot(pm.price) + "元");
                        }
                    } else if (payMethod.contains("微信")) {
                        SpeechUtils.get().speak("微信收款" + DecimalUtil.INSTANCE.subZeroAndDot(pm.price) + "元");
                    }
                }
                if (listener != null) listener.onSucceed(pm);
                break;
            }

            // Still pending means wait and poll again; any other non-success result raises an
            // error that go turns into onError.
            if (result.needQuery()) {
                if (listener != null) listener.onQuery("用户正在支付中..请稍候");
                sleep(RETRY_INTERVAL);
            } else if (!result.isSuccess()) {
                error(result);
            }
        }
    }

    @Override
    public void cancel() {
        mIsCanceled = true;
    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onLoginSucceed() {

    }
}
