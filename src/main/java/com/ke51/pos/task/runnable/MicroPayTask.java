/*
 * Charges a scanned payment code against an order through offlinePay. It retries every two seconds
 * while a call fails or returns no body, up to a bounded number of attempts. On success it builds
 * a PayMethod from the response, may announce the amount by voice, and passes it to the listener.
 * A pending result hands the transaction number to a QueryMicroPayResultTask that shares the same
 * listener, and the loop ends. Other failures go through error(), and any exception reaching go()
 * becomes listener.onError.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.base.log.Logger;
import com.ke51.pos.base.Config;
import com.ke51.pos.model.bean.FeeInfo;
import com.ke51.pos.model.bean.OfflinePayDetail;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.pay.facepay.EPayType;
import com.ke51.pos.module.tts.SpeechUtils;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 依赖于网络线程
 */
public class MicroPayTask extends VoidTask {

    private String mAuthCode;
    private String mOrderNo;
    private float mPrice;//支付额
    /**
     * The flag is checked once per loop pass, so a cancel during a request takes effect at the
     * next pass.
     */
    private boolean mIsCanceled;

    private QueryMicroPayResultTask queryTask;
    private MicroPayResultListener mListener;
    private final EPayType mPayType;

    /**
     * tryCount passes 200 only on the 202nd pass, so up to 201 requests are sent. With a 2 s sleep
     * after each failed one, that is about 400 s of waiting.
     */
    private static final int MAX_TRY_COUNT = 200;//最大尝试次数
    private static final int RETRY_INTERVAL = 2 * 1000;//每次尝试的间隔 毫秒

    public MicroPayTask(String orderNo, float price, String authCode, EPayType payType) {
        mAuthCode = authCode;
        mOrderNo = orderNo;
        mPrice = price;
        mPayType = payType;
    }


    public void setListener(MicroPayResultListener listener) {
        mListener = listener;
    }

    @Override
    public void go() throws Exception {

        try {
            go2();
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError(e.getMessage());
            }
        }
    }

    private void go2() throws Exception {

        float price = mPrice;
        String authCode = mAuthCode;
        String orderNo = mOrderNo;
        MicroPayResultListener listener = mListener;
        Map<String, String> params = new HashMap<>();
        params.put("auth_code", authCode);
        params.put("price", DecimalUtil.INSTANCE.trim2Str(price));
        params.put("order_no", orderNo);
        // Only FACE_PAY adds is_face_pay. Other pay types send just auth_code, price and order_no.
        if (EPayType.FACE_PAY == mPayType) {
            params.put("is_face_pay", "true");
        }

        int tryCount = 0;
        while (!mIsCanceled) {

            if (tryCount > MAX_TRY_COUNT) {
                Logger.get().commit("尝试次数过多，放弃查询", orderNo);
                error("尝试次数过多，放弃查询");

            }
            tryCount++;

            OfflinePayDetail offlinePayDetail = null;
            // Exceptions are swallowed so a network failure counts as a null reply and is retried.
            try {
                offlinePayDetail = wwjApi().offlinePay(params).execute().body();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (offlinePayDetail == null) {
                if (listener != null) {
                    listener.onQuery("网络异常，如果顾客已支付，请不要关闭此窗口，等待支付结果");
                }
                // After the wait the same params, with the same order_no and auth_code, are sent
                // again.
                sleep(RETRY_INTERVAL);
                Logger.get().commit(" 刷码支付异常:" + orderNo, params);
                continue;
            }

            if (offlinePayDetail.isSuccess()) {

                String payMethodName = offlinePayDetail.getPay_method();

                PayMethod pm = new PayMethod();
                pm.name = payMethodName;
                pm.pay_no = offlinePayDetail.getPay_no();
                pm.openid = offlinePayDetail.openid;
                pm.discount = offlinePayDetail.discount_price;

                FeeInfo feeInfo = offlinePayDetail.getFee_info();
                if (feeInfo != null) {
                    pm.fee = DecimalUtil.INSTANCE.parse(feeInfo.getFee());
                    pm.fee_back_price = DecimalUtil.INSTANCE.parse(feeInfo.getFee_back_price());
                }

                if (!TextUtils.isEmpty(offlinePayDetail.price)) {
                    // The server's price is used only when non-empty. Otherwise pm.price is left
                    // as the new PayMethod holds it, not set to mPrice.
                    pm.price = DecimalUtil.INSTANCE.trim(offlinePayDetail.price);
                }

                // Announcements play only when the shop enables them, and only for method names
                // containing the Alipay or WeChat label. Other methods stay silent.
                if (!TextUtils.isEmpty(payMethodName) && ShopConfUtils.get().playVoiceAfterPay()) {
                    if (payMethodName.contains("支付宝")) {
                        if (!(pm.is_face_pay && Config.IOT_VICE_SCHEME)) {//iot刷脸场景不在此播报
                            SpeechUtils.get().speak("支付宝收款" + DecimalUtil.INSTANCE.subZeroAndDot(pm.price) + "元");
                        }
                    } else if (payMethodName.contains("微信")) {
                        SpeechUtils.get().speak("微信收款" + DecimalUtil.INSTANCE.subZeroAndDot(pm.price) + "元");
                    }
                }

                if (listener != null) {
                    listener.onSucceed(pm);
                }
                break;

            } else if (offlinePayDetail.needQuery()) {

                String transactionNo = offlinePayDetail.getPay_no();
                if (listener != null) {
                    listener.onQuery(offlinePayDetail.getMsg());
                }
                // loopQuery only starts the query task. The final result reaches the listener from
                // that task, and this loop stops.
                loopQuery(transactionNo);

                break;

            } else if (!offlinePayDetail.isSuccess()) {
                error(offlinePayDetail);
            }

        }


    }

    private void loopQuery(String transactionNo) throws Exception {

        // A previous query is cancelled so only one task polls for this payment.
        if (queryTask != null) {
            queryTask.cancel();
        }
        queryTask = new QueryMicroPayResultTask(transactionNo, mListener);
        queryTask.exec();
    }


    @Override
    public void cancel() {
        // Stops the retry loop at its next pass and cancels any query already started.
        mIsCanceled = true;
        if (queryTask != null) {
            queryTask.cancel();
        }
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }


}
