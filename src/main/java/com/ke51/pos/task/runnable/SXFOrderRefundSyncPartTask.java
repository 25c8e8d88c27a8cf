/*
 * Reports a partial refund of one order to the payment service. go builds one RefundItem carrying
 * a generated refund number, a generated refund order number, the order number, the refunded
 * products and pay methods. It posts the item as a one-item JSON list under "refund_list" through
 * offlinePaySyncRefund. The request is enqueued, so go finishes before the answer, which later
 * reaches onRefundSucceed or onRefundFail together with the order number.
 */
package com.ke51.pos.task.runnable;

import android.util.Log;

import com.ke51.pos.model.IndentPro;
import com.ke51.pos.model.bean.sxf.RefundItem;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.net.http.res.RefundResult;
import com.ke51.pos.utils.DateUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ParamsMaker;
import com.ke51.pos.utils.ParamsMap;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SXFOrderRefundSyncPartTask extends VoidTask {

    public static final String TAG = SXFOrderRefundSyncPartTask.class.getName();
    private String order_no;
    private ArrayList<IndentPro> proList;
    private ArrayList<PayMethod> paymethod_list;

    public SXFOrderRefundSyncPartTask(String order_no,
                                      ArrayList<PayMethod> paymethod_list,
                                      ArrayList<IndentPro> proList) {
        this.order_no = order_no;
        this.proList = proList;
        this.paymethod_list = paymethod_list;
    }

    @Override
    public void go() throws Exception {
        RefundItem item = new RefundItem();
        String dateTimeString = DateUtil.INSTANCE.date2String(new Date(), "yyyyMMddHHmmss");

        // 退款单号：时间(去掉年份前两位)+店铺ID+3位随机数
        String refundNo = new StringBuilder()
                .append(dateTimeString.substring(2))
                .append(ShopConfUtils.get().getShopId())
                .append(new Random().nextInt(900) + 100)
                .toString();

        item.setRefund_no(refundNo);
        String refundOrderNo = new StringBuilder()
                .append(order_no.substring(0, 2))
                .append(dateTimeString)
                .append(new Random().nextInt(90000) + 10000)
                .toString();
        item.setRefund_order_no(refundOrderNo);

        item.setNo(order_no);
        item.setProlist(proList);

        item.setPay(paymethod_list);

        ArrayList<RefundItem> refundItems = new ArrayList<>();
        refundItems.add(item);
        String refundItemStr = JsonUtil.INSTANCE.toJson(refundItems);

        Log.i(TAG, "req = " + refundItemStr);

        ParamsMap params = ParamsMaker.get().make("refund_list", refundItemStr);

        Call<RefundResult> pullingCall = wwjApi().offlinePaySyncRefund(params);
        // Only a body whose isSucceed is true counts as success. An empty body, a rejected refund
        // and a transport error all go to onRefundFail.
        pullingCall.enqueue(new Callback<RefundResult>() {
            @Override
            public void onResponse(Call<RefundResult> call, Response<RefundResult> response) {
                // With no body, the refund is reported through onRefundFail.
                if (response == null || response.body() == null) {
                    onRefundFail(order_no);
                    return;
                }
                RefundResult refundResult = response.body();

                if (refundResult.isSucceed()) {
                    Log.i(TAG, "result = " + refundResult);
                    onRefundSucceed(order_no);
                } else onRefundFail(order_no);
            }

            @Override
            public void onFailure(Call<RefundResult> call, Throwable t) {
                onRefundFail(order_no);
            }
        });
    }

    /**
     * An empty hook that subclasses override to react to a refund the server did not accept.
     */
    public void onRefundFail(String order_no) {

    }

    /**
     * An empty hook that subclasses override to react to a confirmed refund.
     */
    public void onRefundSucceed(String order_no) {

    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onLoginSucceed() {

    }
}
