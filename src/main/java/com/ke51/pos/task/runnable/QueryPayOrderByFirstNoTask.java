/*
 * Manually looks up a payment by its serial number with the shop id, polling kwyApi up to a limit
 * that shrinks with the kind of reply. A reply with pay_method becomes a paid PayMethod passed to
 * OnSuc. A failed reply or Release stops the task with an error. Running out of attempts throws a
 * message that tells a network problem apart from a missing order.
 */
package com.ke51.pos.task.runnable;

import com.ke51.base.itfc.Action;
import com.ke51.base.log.Logger;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.net.http.res.KwyResp;
import com.ke51.pos.utils.ParamsMap;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.scale.util.DecimalUtil;

import java.util.Map;

/**
 * 按流水号手动查询支付结果
 */
public class QueryPayOrderByFirstNoTask extends VoidTask {
    private String mNo;
    private Action<String> mActionQuery;
    /**
     * Set by Release and checked before each attempt, so a release during the 3000 sleep stops the
     * next pass.
     */
    private boolean mReleased;

    public QueryPayOrderByFirstNoTask(String no) {
        mNo = no;
    }

    @Override
    public void go() throws Exception {
        String no = mNo;
        if (isEmpty(no)) error("流水号不能为空");
        ParamsMap map = map("shop_id", ShopConfUtils.get().getShopId())
                .add("no", no);

        String msg = null;
        boolean isNoInternet = false;

        // max can be lowered inside the loop. An empty data reply sets it to 3, so an order never
        // found takes three attempts. Null bodies set it to 5.
        int max = 10;
        int cnt = 0;
        while (cnt < max) {
            if (mReleased) error("手动取消查询");
            cnt++;

            KwyResp<Map<String, String>> resp = kwyApi().manualQueryPayOrder(map).execute().body();
            if (resp == null) {
                max = 5;
                // Only the fifth attempt coming back null marks the failure as network. For
                // example, two nulls and then an empty reply end at attempt 3 with the not-found
                // message.
                if (cnt == 5) {
                    isNoInternet = true;
                }
            } else {
                if (!resp.isSuccess()) {
                    String resMsg = resp.getMsg();
                    Logger.get().commit("手动查单失败", no, resMsg);
                    error(resMsg);
                }

                Map<String, String> result = resp.getData();
                if (result != null && result.containsKey("pay_method")) {
                    PayMethod payMethod = new PayMethod();
                    payMethod.price = DecimalUtil.trim(result.get("price"));
                    payMethod.pay_no = result.get("no");
                    payMethod.paid = true;
                    payMethod.auth_code = result.get("auth_code");
                    payMethod.name = result.get("pay_method");
                    // After a hit the loop stops, so OnSuc is called once.
                    OnSuc(payMethod);
                    return;
                } else {
                    max = 3;
                }
            }

            // The listener hears a progress message after every attempt without a hit, including
            // the last one, which also sleeps before the loop exits.
            Action<String> action = mActionQuery;
            if (action != null) action.invoke("正在查询支付结果...");
            sleep(3000);
        }

        if (isNoInternet) msg = "网络异常，请检查网络后再试";
        else msg = "查询不到订单，请确认账单后再试";

        // Reaching here always throws; the task finishes normally only after a hit.
        error(msg + ",流水号:" + no);
    }

    /**
     * An empty hook that subclasses override to receive the found payment.
     */
    public void OnSuc(PayMethod payMethod) {

    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onLoginSucceed() {

    }

    public void setListener(Action<String> actionQuery) {
        mActionQuery = actionQuery;
    }

    public void Release() {
        mReleased = true;
    }
}
