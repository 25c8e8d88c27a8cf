/*
 * Starts a payment by building a pay request from the order number, the map's auth_code and price,
 * the device IP, and per-shop terminal settings, then queues it on TaskManager. Task callbacks
 * either begin polling through handleQueryPay, or deliver handleSuccess or handleFail through
 * runOnMainThread. secretKey, terminalNo and startTime are set in payOrder and reused by every
 * poll, so payOrder must run first. tryCount is never reset, so one instance serves one payment.
 * handleSuccess and handleFail are empty here; subclasses override them to act on the outcome.
 */
package com.ke51.pos.module.sxf;

import android.content.Context;

import com.ke51.base.utils.NetworkUtil;
import com.ke51.pos.model.bean.sxf.SXFReqPayParams;
import com.ke51.pos.model.bean.sxf.SXFRespPayResult;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.SXFPayQueryTask;
import com.ke51.pos.task.runnable.SXFPayRequestTask;
import com.ke51.pos.utils.RxTimerUtil;
import com.ke51.pos.utils.SpUtil;

import java.util.HashMap;

/**
 * Runs a micro-pay request and, if the result needs it, polls the order with backoff until a
 * success or failure handler runs, failing it after MAX_TRY_COUNT polls.
 */
public class SXFPayImpl implements ISXFPayListener {

    private static final String TAG = SXFPayImpl.class.getName();
    /**
     * Each poll waits its backoff delay plus the query time, and most delays are 3 s, so 200 polls
     * take at least several minutes.
     */
    private static final int MAX_TRY_COUNT = 200;//最大尝试次数
    private int tryCount;
    private Context context;
    private PayMethod pay;
    private String payNo;
    private HashMap<String, String> map;
    /**
     * Read in payOrder and passed to every query task, so polling signs with the same terminal
     * credentials.
     */
    private String secretKey;
    private String terminalNo;
    private long startTime;

    public SXFPayImpl(Context context, PayMethod pay, String payNo, HashMap<String, String>  map) {
        this.context = context;
        this.pay = pay;
        this.map = map;
        this.payNo = payNo;
    }

    @Override
    public void payOrder() {
        String out_trade_no = payNo;
        String auth_code = map.get("auth_code");
        String amount = map.get("price");
        String client_address = NetworkUtil.INSTANCE.getIPAddress(true);
        // Both branches overwrite this initial value: "3" when the pay method name is the face-pay
        // name, otherwise "1".
        String client_type = "3";
        if (pay.name.equals("刷脸支付"))
            client_type = "3";
        else
            client_type = "1";
        // Terminal settings are stored per shop, for example shop id "88" reads
        // "sp_sxf_terminal_key_88".
        String shopId = SpUtil.INSTANCE.getString("SP_SHOP_ID");
        String terminal_mno = SpUtil.INSTANCE.getString("sp_sxf_terminal_mno_" + shopId);
        secretKey = SpUtil.INSTANCE.getString("sp_sxf_terminal_key_" + shopId);
        terminalNo = SpUtil.INSTANCE.getString("sp_sxf_terminal_no_" + shopId);

        SXFReqPayParams params = new SXFReqPayParams(terminal_mno, out_trade_no, auth_code, amount, "", client_address, client_type);
        // Recorded before the request is queued, so the elapsed time used for backoff includes the
        // request itself.
        startTime = System.currentTimeMillis();
        SXFPayRequestTask sxfPayRequestTask = new SXFPayRequestTask(params, secretKey, terminalNo) {
            @Override
            public void handleQueryResult(SXFRespPayResult resp, String out_trade_no) {
                // Not moved to the main thread, because handleQueryPay only queues another task.
                SXFPayImpl.this.handleQueryPay(resp, out_trade_no);
            }

            @Override
            public void handleSuccessResult(SXFRespPayResult resp) {
                runOnMainThread(() -> SXFPayImpl.this.handleSuccess(resp));
            }

            @Override
            public void handleFailResult(SXFRespPayResult resp) {
                runOnMainThread(() -> SXFPayImpl.this.handleFail(resp));
            }
        };
        TaskManager.get().addTask(sxfPayRequestTask);
    }

    private void handleQueryPay(SXFRespPayResult resp, String out_trade_no) {
        // Each poll is a new task; polling ends when the task reports success or failure, or
        // when handleQueryOrder gives up after MAX_TRY_COUNT polls.
        SXFPayQueryTask sxfPayQueryTask = new SXFPayQueryTask(resp, out_trade_no, secretKey, terminalNo) {
            @Override
            public void handleQueryResult(SXFRespPayResult resp, String out_trade_no) {
                SXFPayImpl.this.handleQueryOrder(resp, out_trade_no);
            }

            @Override
            public void handleSuccessResult(SXFRespPayResult resp) {
                runOnMainThread(() -> SXFPayImpl.this.handleSuccess(resp));
            }

            @Override
            public void handleFailResult(SXFRespPayResult resp) {
                runOnMainThread(() -> SXFPayImpl.this.handleFail(resp));
            }
        };
        TaskManager.get().addTask(sxfPayQueryTask);
    }

    private void handleQueryOrder(SXFRespPayResult resp, String out_trade_no) {
        // Example delays: 1.5 s elapsed gives 1000 ms, 3 s gives 300 ms, 7 s gives 2000 ms, and 12
        // s or more gives 3000 ms. The initial 1000 is always overwritten.
        long payingTime = System.currentTimeMillis() - startTime;
        int delay = 1000;
        if (payingTime < 2 * 1000) {
            delay = 1 * 1000;
        } else if (payingTime < 4 * 1000) {
            delay = 300;
        } else if (payingTime < 10 * 1000) {
            delay = 2 * 1000;
        } else {
            delay = 3 * 1000;
        }
        // After MAX_TRY_COUNT polls the payment is given up and reported through handleFail, on
        // the main thread like the timer.
        RxTimerUtil.timer(delay, time -> {
            // Because the counter is pre-incremented, timers 1 to 200 queue another poll and the
            // 201st fails. The message is set on the last response received.
            if (++tryCount > MAX_TRY_COUNT) {
                resp.setBizMsg("尝试次数过多，放弃查询");
                handleFail(resp);
            } else {
                handleQueryPay(resp, out_trade_no);
            }
        });
    }

    /**
     * Empty hook for subclasses, which receive the final successful response.
     */
    public void handleSuccess(SXFRespPayResult resp) {
    }

    /**
     * Empty hook for subclasses, which receive either the failing response or, after too many
     * polls, the last response with the give-up message.
     */
    public void handleFail(SXFRespPayResult resp) {
    }
}
