/*
 * Looks up coupons for a coupon number and an order number through the tp5 API on the worker
 * thread. After checkResp inspects the reply, it posts the returned voucher list to the subclass's
 * ok callback on the main thread.
 */
package com.ke51.pos.task.runnable;

import com.ke51.pos.model.bean.QueryCouponResultV2;
import com.ke51.pos.module.order.model.Voucher;
import com.ke51.pos.utils.ParamsMap;

import java.util.ArrayList;

public abstract class SearchCouponTask extends VoidTask {

    private final String mNo;
    private final String mOrderNo;

    public SearchCouponTask(String no, String order_no) {
        mNo = no;
        mOrderNo = order_no;
    }

    @Override
    public void go() throws Exception {
        ParamsMap pm = new ParamsMap().add("no", mNo).add("order_no", mOrderNo);
        // The body is read synchronously. It is declared final so the Runnable posted below can
        // still read it after go returns.
        final QueryCouponResultV2 result = tp5Api().getCouponByNoCptV2(pm).execute().body();
        checkResp(result);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ok((ArrayList<Voucher>)result.getResult());
            }
        });
    }

    public abstract void ok(ArrayList<Voucher> vouchers);
}
