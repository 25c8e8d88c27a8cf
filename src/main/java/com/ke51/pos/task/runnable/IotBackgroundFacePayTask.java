package com.ke51.pos.task.runnable;

import com.ke51.base.itfc.Action;
import com.ke51.pos.base.Config;
import com.ke51.pos.base.other.IotPayEventWatcher;
import com.ke51.pos.base.other.PayEventWatcher;
import com.ke51.pos.model.bean.SyncOrderModel;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.pay.facepay.EPayType;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * iot项目中的刷脸支付，刷脸后以付款码发起支付
 */
abstract public class IotBackgroundFacePayTask extends VoidTask {

    private final Order mOrder;
    /**
     * volatile, so a cancel() from another thread is seen by execPay when the queued payment runs.
     */
    private volatile boolean mIsCanceled;
    private MicroPayTask mPayTask;
    private List<PayEventWatcher> mListEventWatcher;

    private static final int MAX_TRY_COUNT = 200;//最大尝试次数
    private static final int RETRY_INTERVAL = 3 * 1000;//每次尝试的间隔 毫秒
    private Action<Void> mStartAction;
    private MicroPayResultListener mListener;

    public IotBackgroundFacePayTask(Order order) {
        mOrder = order;
        mListEventWatcher = new ArrayList<>();
        // A watcher is registered only in the V2 scheme, which is also the only scheme where a
        // payment can start.
        if (Config.IOT_VICE_SCHEME_V2) {
            mListEventWatcher.add(new IotPayEventWatcher());
        }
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

        Order order = mOrder;
        // The amount is fixed when the task runs. The scan is priced with it, and the MicroPayTask
        // later charges pm.price, which is the same value.
        float payPrice = order.getUnpaidPrice();
        PayMethod pm = new PayMethod("刷脸支付", payPrice);
        pm.is_face_pay = true;
        String orderNo = order.getNo();

        if (Config.IOT_VICE_SCHEME_V2) {
            BpsUtils.get().callFacePay(DecimalUtil.INSTANCE.format(payPrice), true, ((success, msg, barCode, deviceId) -> {

                if (success) {
                    // Payment runs as its own queued task, not inside the scan callback, and its
                    // exceptions are passed to the listener.
                    TaskManager.get().addTask(new VoidTask() {
                        @Override
                        public void go() throws Exception {
                            try {
                                execPay(orderNo, pm, barCode);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                mListener.onError(ex.getMessage());
                            }
                        }

                        @Override
                        public void onLoginSucceed() {

                        }

                        @Override
                        public void onOffline() {

                        }
                    });
                } else {
                    // Unlike go(), these paths call mListener without a null check, so setListener
                    // must be called before the task runs.
                    mListener.onError(msg);
                }

            }));
        } else {
            mListener.onError("暂不支持");
        }

    }

    private void execPay(final String orderNo, PayMethod pm, String authCode) throws Exception {

        // A cancel between scan and payment makes this return with no listener call.
        if (mIsCanceled) {
            return;
        }

        if (mStartAction != null) {
            mStartAction.invoke(null);
        }

        // Only one MicroPayTask is kept, and starting a new one cancels the previous one.
        if (mPayTask != null) {
            mPayTask.cancel();
        }

        mPayTask = new MicroPayTask(orderNo, pm.price, authCode, EPayType.FACE_PAY);
        mPayTask.setListener(mListener);
        mPayTask.exec();

        for (PayEventWatcher pew : mListEventWatcher) {
            // Watchers are notified after exec() returns, with a list holding just the face-pay
            // method.
            pew.onCall(mOrder, Arrays.asList(pm));
        }

    }

    @Override
    public void cancel() {
        // This also cancels the payment already started, besides blocking any later execPay.
        mIsCanceled = true;
        if (mPayTask != null) {
            mPayTask.cancel();
        }
    }

    private String genProParams(ArrayList<OrderPro> prolist) {

        List<SyncOrderModel.Pro> res = new ArrayList<>();

        if (ShopConfUtils.get().getConf().isUnionPayChannel()) {
            for (OrderPro op : mOrder.prolist) {
                res.add(new SyncOrderModel.Pro(op));
            }
        }

        return JsonUtil.INSTANCE.toJson(prolist);
    }

    public void setOnStartListener(Action<Void> onStartListener) {
        mStartAction = onStartListener;
    }

}
