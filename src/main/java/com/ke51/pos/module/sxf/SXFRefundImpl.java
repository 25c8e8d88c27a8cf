/*
 * Sends a refund for an order's first matching payment method through refund and query tasks, then
 * records the refund locally and syncs it. refund() reads per-shop terminal credentials and queues
 * a request task. Pending results are re-queried after a delay that depends on time since the
 * request started, and success or failure comes back through the same callbacks. On success,
 * handleSuccess picks a full or partial path. That path rewrites the original stored order row as
 * a refund row, queues a print task that saves it, and queues a sync task whose outcome sets the
 * row's state to 1 or -1.
 */
package com.ke51.pos.module.sxf;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ke51.base.utils.NetworkUtil;
import com.ke51.pos.model.IndentPro;
import com.ke51.pos.model.bean.PayDetail;
import com.ke51.pos.model.bean.Product;
import com.ke51.pos.model.bean.SyncOrderModel;
import com.ke51.pos.model.bean.sxf.SXFReqRefundParams;
import com.ke51.pos.model.bean.sxf.SXFReqRefundQueryParams;
import com.ke51.pos.model.bean.sxf.SXFRespRefundResult;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.db.table.OrderPaySync;
import com.ke51.pos.module.order.model.OrderDetail;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.PrintRefundOrderOfflineTask;
import com.ke51.pos.task.runnable.SXFOrderRefundSyncAllTask;
import com.ke51.pos.task.runnable.SXFOrderRefundSyncPartTask;
import com.ke51.pos.task.runnable.SXFRefundQueryTask;
import com.ke51.pos.task.runnable.SXFRefundRequestTask;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.RxTimerUtil;
import com.ke51.pos.utils.SpUtil;
import com.ke51.scale.util.DecimalUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SXFRefundImpl implements ISXFRefundListener {
    private static final String TAG = SXFRefundImpl.class.getCanonicalName();
    /**
     * Payment methods and products being refunded; both paths serialize them into the refund row
     * and pass them to the sync task.
     */
    private ArrayList<PayMethod> paymethodList;
    private ArrayList<IndentPro> proList;
    /**
     * First payment method whose name matches one of the two names checked in setCurrPaymethod; it
     * supplies the order number, pay number and amount for refund() and the lookup key for the
     * stored row.
     */
    private PayMethod paymethodCurr;
    private Context context;
    private Boolean isRefund;
    /**
     * The next three are set by refund() and reused by every later query task, so refund() must
     * run before any query is built.
     */
    String orderNo;
    String mno;
    String secretKey;
    String terminalNo;

    /**
     * Milliseconds when refund() sent the request; handleQueryOrder measures elapsed time from
     * here to choose the polling delay.
     */
    private long startTime;

    public SXFRefundImpl(Context context, ArrayList<PayMethod> paymethodList, ArrayList<IndentPro> proList, Boolean isRefund) {
        this.context = context;
        this.isRefund = isRefund;
        this.proList = proList;
        this.paymethodList = paymethodList;
        // Runs at construction, so paymethodCurr is fixed before refund() reads it.
        setCurrPaymethod(paymethodList);
    }
    /**
     * Keeps the first method whose name is one of the two compared strings and stops there. If
     * none matches, or the list is empty, paymethodCurr stays null and refund() cannot read its
     * fields.
     */
    private void setCurrPaymethod(ArrayList<PayMethod> payMethods) {
        if (payMethods.size() > 0) {
            for (int i = 0; i < payMethods.size(); i++) {
                PayMethod paymethod = payMethods.get(i);
                if ("微信支付".equals(paymethod.name) || "支付宝支付".equals(paymethod.name)) {
                    paymethodCurr = paymethod;
                    break;
                }
            }
        }
    }

    @Override
    public void refund() {
        // The order number is kept in a field; it is the original order, while the refund's own
        // number later comes from the response.
        orderNo = paymethodCurr.order_no;
        String outTramNo = paymethodCurr.pay_no;
        // Price is formatted through DecimalUtil.trim2Str before being sent as the amount string.
        String amt = DecimalUtil.trim2Str(paymethodCurr.price);
        String termId = NetworkUtil.INSTANCE.getIPAddress(true);
        String shopId = SpUtil.INSTANCE.getString("SP_SHOP_ID");
        // Credentials are stored under keys suffixed with the shop id, so each shop reads its own
        // merchant number, key and terminal number.
        mno = SpUtil.INSTANCE.getString("sp_sxf_terminal_mno_" + shopId);
        secretKey = SpUtil.INSTANCE.getString("sp_sxf_terminal_key_" + shopId);
        terminalNo = SpUtil.INSTANCE.getString("sp_sxf_terminal_no_" + shopId);
        startTime = System.currentTimeMillis();

        // Builds the request from the merchant number, original order number, pay number, amount
        // and device address; the other arguments are fixed literals.
        SXFReqRefundParams params = new SXFReqRefundParams(mno, orderNo, outTramNo, "", amt, "000000", termId, "");

        // The task's three callbacks route back into this object: pending results go to
        // handleQueryRefund, success to handleSuccess and failure to handleFail. isRefund is given
        // to the task, which decides how to use it.
        SXFRefundRequestTask task = new SXFRefundRequestTask(params, secretKey, terminalNo, isRefund) {
            @Override
            public void handleQueryResult(SXFRespRefundResult sxfResult, String state, Boolean fitlerCache) {
                // The task's third argument arrives here named fitlerCache but is passed on as the
                // isAll flag that later chooses the full or partial path.
                SXFRefundImpl.this.handleQueryRefund(sxfResult, state, fitlerCache);
            }

            @Override
            public void handleSuccessResult(SXFRespRefundResult sxfResult, Boolean isAll) {
                SXFRefundImpl.this.handleSuccess(sxfResult, isAll);
            }

            @Override
            public void handleFailResult(SXFRespRefundResult sxfResult) {
                SXFRefundImpl.this.handleFail(sxfResult);
            }
        };
        TaskManager.get().addTask(task);
    }

    /**
     * Builds a query from the merchant and order numbers in the last response plus the state
     * string, and signs it with the credentials that refund() saved.
     */
    private void handleQueryRefund(SXFRespRefundResult sxfResult, String state, Boolean isAll) {

        SXFReqRefundQueryParams params = new SXFReqRefundQueryParams(sxfResult.getMno(), sxfResult.getOrderNo(), state);

        SXFRefundQueryTask task = new SXFRefundQueryTask(params, secretKey, terminalNo, isAll) {
            @Override
            public void handleQueryResult(SXFRespRefundResult sxfResult, String state, Boolean fitlerCache) {
                // A still-pending query result loops back through handleQueryOrder, which waits
                // and then calls handleQueryRefund again. This repeats until the query task
                // reports success or failure.
                SXFRefundImpl.this.handleQueryOrder(sxfResult, state, fitlerCache);
            }

            @Override
            public void handleSuccessResult(SXFRespRefundResult sxfResult, Boolean isAll) {
                SXFRefundImpl.this.handleSuccess(sxfResult, isAll);
            }

            @Override
            public void handleFailResult(SXFRespRefundResult sxfResult) {
                SXFRefundImpl.this.handleFail(sxfResult);
            }
        };
        TaskManager.get().addTask(task);
    }

    /**
     * The delay depends only on elapsed time since refund(): under 2 s it is 1000 ms, under 4 s
     * 300 ms, under 10 s 2000 ms, otherwise 3000 ms. For example, a result 3500 ms after the
     * request waits 300 ms, and one at 12 s waits 3000 ms.
     */
    private void handleQueryOrder(SXFRespRefundResult sxfResult, String state, Boolean isAll) {
        long time = System.currentTimeMillis() - startTime;
        int delayTime;
        if (time < 2000) {
            delayTime = 1000;
        } else if (time < 4000) {
            delayTime = 300;
        } else if (time < 10000) {
            delayTime = 2000;
        } else {
            delayTime = 3000;
        }
        // The timer callback re-enters handleQueryRefund with the same response, state and flag,
        // so each retry queries the same order.
        RxTimerUtil.timer(delayTime, aLong -> handleQueryRefund(sxfResult, state, isAll));
    }

    /**
     * isAll selects the full-refund path (isRefundAll 1) or the partial path (isRefundAll 2).
     * Either way the local refund row is built before the matching sync task is queued.
     */
    public void handleSuccess(SXFRespRefundResult sxfResult, Boolean isAll) {
        if (isAll) {
            createRefundData(sxfResult, paymethodList, proList);
            SXFOrderRefundSyncAllTask sxfOrderRefundSyncAllTask = new SXFOrderRefundSyncAllTask(sxfResult.getOrderNo(), paymethodList, proList) {
                @Override
                public void onRefundFail(String orderNo) {
                    // Sync outcomes only change the stored row's state and sync time, keyed by the
                    // refund order number.
                    SXFRefundImpl.this.handleSyncFail(orderNo);
                }

                @Override
                public void onRefundSucceed(String orderNo) {
                    SXFRefundImpl.this.handleSyncSuccess(orderNo);
                }


            };
            TaskManager.get().addTask(sxfOrderRefundSyncAllTask);
        } else {
            // Partial refunds log every payment method, product and the response as JSON before
            // the row is built.
            for (int i = 0; i < paymethodList.size(); i++) {
                Log.i(TAG, "i = " + i + "  paymethod " + JsonUtil.INSTANCE.toJson(paymethodList.get(i)));
            }
            for (int i = 0; i < proList.size(); i++) {
                Log.i(TAG, "i = " + i + "  pro " + JsonUtil.INSTANCE.toJson(proList.get(i)));
            }
            Log.i(TAG, "  sxfResult " + JsonUtil.INSTANCE.toJson(sxfResult));
            createRefundPartData(sxfResult, paymethodList, proList);
            SXFOrderRefundSyncPartTask sxfOrderRefundSyncPartTask = new SXFOrderRefundSyncPartTask(sxfResult.getOrderNo(), paymethodList, proList) {
                @Override
                public void onRefundFail(String orderNo) {
                    SXFRefundImpl.this.handleSyncFail(orderNo);
                }

                @Override
                public void onRefundSucceed(String orderNo) {
                    SXFRefundImpl.this.handleSyncSuccess(orderNo);
                }
            };
            TaskManager.get().addTask(sxfOrderRefundSyncPartTask);
        }
    }

    /**
     * Looks up the stored row of the original order; with no row, nothing is written and only a
     * log line is made. The sync task is still queued by handleSuccess.
     */
    private void createRefundData(SXFRespRefundResult sxfResult,  ArrayList<PayMethod> paymethodList, ArrayList<IndentPro> proList) {
        OrderPaySync orderPaySync = DbManager.INSTANCE.getOrderPaySyncDao().queryByOrderNo(paymethodCurr.order_no);
        if (orderPaySync != null) {
            //首先更改原单，原单标记为已退货
            orderPaySync.setIsRefund(1);
            // The original row is written with its refund flag before the same object is altered
            // below.
            DbManager.INSTANCE.getOrderPaySyncDao().updateOrderRefund(orderPaySync);

            SimpleDateFormat sdf_full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String payTimeStr;
            // Uses the response's pay time when present, otherwise the current time in the same
            // pattern. The string must parse with that pattern below, or a RuntimeException is
            // thrown.
            if (!TextUtils.isEmpty(sxfResult.getPayTimeStr())) {
                payTimeStr = sxfResult.getPayTimeStr();
            } else {
                payTimeStr = sdf_full.format(new Date());
            }
            // refundPaySync is the same object as orderPaySync, not a copy; the setters below
            // overwrite the fetched row's fields to make it the refund row.
            OrderPaySync refundPaySync = orderPaySync;
            refundPaySync.setOrder_no(sxfResult.getOrderNo());
            refundPaySync.setCreate_time(payTimeStr);
            refundPaySync.setSync_time("");
            // Keeps the first 10 characters, the yyyy-MM-dd part of the time string.
            refundPaySync.setDate(payTimeStr.substring(0, 10));
            refundPaySync.setOrder_type("退货单");
            // State 0 is the starting value; handleSyncSuccess later sets 1 and handleSyncFail
            // sets -1.
            refundPaySync.setState(0);
            refundPaySync.setIsRefundAll(1);
            refundPaySync.setPaymethodList(JsonUtil.INSTANCE.toJson(paymethodList));
            refundPaySync.setProList(JsonUtil.INSTANCE.toJson(proList));
            try {
                // Stored in seconds: the parsed milliseconds divided by 1000.
                refundPaySync.setDateTimeLong(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(payTimeStr).getTime() / 1000);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            String content = refundPaySync.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Only the first model in the stored content gets the order type and creation
                // time, the latter as epoch seconds in a string. The whole list is then serialized
                // back, including when it is empty.
                List<SyncOrderModel> syncOrderModelList = JsonUtil.INSTANCE.fromJson(content, new TypeToken<List<SyncOrderModel>>(){}.getType());
                if (syncOrderModelList.size() > 0) {
                    SyncOrderModel syncOrderModel = syncOrderModelList.get(0);
                    SyncOrderModel.OrderInfo orderInfo = syncOrderModel.getOrderInfo();
                    orderInfo.order_type = "退货单";
                    try {
                        long unixLong =  sdf_full.parse(payTimeStr).getTime() / 1000;
                        orderInfo.create_time = unixLong + "";
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
                refundPaySync.setContent(JsonUtil.INSTANCE.toJson(syncOrderModelList));
            }
            String orderDetailStr = refundPaySync.getOrder_detail();
            if (!TextUtils.isEmpty(orderDetailStr)) {
                Log.i(TAG, "handleSuccess 002 orderDetailStr 1 = " + orderDetailStr);
                OrderDetail orderDetail = JsonUtil.INSTANCE.fromJson(orderDetailStr, OrderDetail.class);
                // The detail points back to the original order through relation_no and takes the
                // refund order number from the response as its own number.
                orderDetail.relation_no = paymethodCurr.order_no;
                orderDetail.setNo(sxfResult.getOrderNo());
                // An existing paymethod_list is used first, and each price is negated by prefixing
                // "-", so "12.50" becomes "-12.50". Only when it is null is a list built from
                // pay_detail, with null entries skipped.
                if (orderDetail.paymethod_list != null) {
                    for (int i = 0; i < orderDetail.paymethod_list.size(); i++) {
                        OrderDetail.PayMethod payMethod = orderDetail.paymethod_list.get(i);
                        payMethod.price = "-" + payMethod.price;
                    }
                } else if (orderDetail.pay_detail != null) {
                    ArrayList<OrderDetail.PayMethod> payMethods = new ArrayList<>();
                    for (int i = 0; i < orderDetail.pay_detail.size(); i++) {
                        PayDetail payDetail = orderDetail.pay_detail.get(i);
                        if (payDetail != null) {
                            OrderDetail.PayMethod payMethod = new OrderDetail.PayMethod();
                            payMethod.price ="-" + payDetail.getPrice();
                            payMethod.name = payDetail.getName();
                            payMethod.balance = payDetail.balance;
                            payMethod.card_no = payDetail.card_no;
                            payMethod.type = payDetail.getType();
                            payMethods.add(payMethod);
                        }
                    }
                    orderDetail.paymethod_list = payMethods;
                }
                // The detail total is the response amount with a "-" prefix, not a sum of the
                // method prices.
                orderDetail.setPrice("-" + sxfResult.getAmt());
                Log.i(TAG, "handleSuccess 002 orderDetailStr 2 = " + JsonUtil.INSTANCE.toJson(orderDetail));
                // When a detail exists, the print task owns saving: its update callback stores the
                // detail JSON on the row, adds the row, then calls handleUpdateDetailDb on the
                // main thread.
                TaskManager.get().addTask(new PrintRefundOrderOfflineTask(refundPaySync, orderDetail) {
                    @Override
                    public void update(OrderPaySync orderPaySync, OrderDetail orderDetail) {
                        orderPaySync.setOrder_detail(JsonUtil.INSTANCE.toJson(orderDetail));
                        DbManager.INSTANCE.getOrderPaySyncDao().add(orderPaySync);
                        runOnMainThread(() -> {
                            SXFRefundImpl.this.handleUpdateDetailDb(orderDetail.getNo());
                        });
                    }
                });
            } else {
                // With no stored detail, the row is added directly and handleUpdateDetailDb runs
                // on the current thread.
                Log.i(TAG, "handleSuccess 002 orderPaySync = " + JsonUtil.INSTANCE.toJson(refundPaySync));
                DbManager.INSTANCE.getOrderPaySyncDao().add(refundPaySync);
                handleUpdateDetailDb(sxfResult.getOrderNo());
            }

        } else {
            Log.i(TAG, "handleSuccess orderPaySync == null");
        }
    }

    /**
     * Follows the same steps as createRefundData but marks isRefundAll 2. It also rebuilds the
     * product and payment lists from the items being refunded instead of from the original detail.
     */
    private void createRefundPartData(SXFRespRefundResult sxfResult,  ArrayList<PayMethod> paymethodList, ArrayList<IndentPro> proList) {
        OrderPaySync orderPaySync = DbManager.INSTANCE.getOrderPaySyncDao().queryByOrderNo(paymethodCurr.order_no);
        if (orderPaySync != null) {
            //首先更改原单，原单标记为已退货
            orderPaySync.setIsRefund(1);
            DbManager.INSTANCE.getOrderPaySyncDao().updateOrderRefund(orderPaySync);

            SimpleDateFormat sdf_full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String payTimeStr;
            if (!TextUtils.isEmpty(sxfResult.getPayTimeStr())) {
                payTimeStr = sxfResult.getPayTimeStr();
            } else {
                payTimeStr = sdf_full.format(new Date());
            }
            OrderPaySync refundPaySync = orderPaySync;
            refundPaySync.setOrder_no(sxfResult.getOrderNo());
            refundPaySync.setCreate_time(payTimeStr);
            refundPaySync.setSync_time("");
            refundPaySync.setDate(payTimeStr.substring(0, 10));
            refundPaySync.setOrder_type("退货单");
            refundPaySync.setState(0);
            // 2 marks a partial refund row; the full path uses 1.
            refundPaySync.setIsRefundAll(2);
            refundPaySync.setPaymethodList(JsonUtil.INSTANCE.toJson(paymethodList));
            refundPaySync.setProList(JsonUtil.INSTANCE.toJson(proList));
            try {
                refundPaySync.setDateTimeLong(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(payTimeStr).getTime() / 1000);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            String content = refundPaySync.getContent();
            if (!TextUtils.isEmpty(content)) {
                List<SyncOrderModel> syncOrderModelList = JsonUtil.INSTANCE.fromJson(content, new TypeToken<List<SyncOrderModel>>(){}.getType());
                if (syncOrderModelList.size() > 0) {
                    SyncOrderModel syncOrderModel = syncOrderModelList.get(0);
                    SyncOrderModel.OrderInfo orderInfo = syncOrderModel.getOrderInfo();
                    orderInfo.order_type = "退货单";
                    try {
                        long unixLong =  sdf_full.parse(payTimeStr).getTime() / 1000;
                        orderInfo.create_time = unixLong + "";
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
                refundPaySync.setContent(JsonUtil.INSTANCE.toJson(syncOrderModelList));
            }
            String orderDetailStr = refundPaySync.getOrder_detail();
            if (!TextUtils.isEmpty(orderDetailStr)) {
                Log.i(TAG, "handleSuccess 002 part orderDetailStr = " + orderDetailStr);
                ArrayList<Product> prolist2 = new ArrayList<>();
                OrderDetail orderDetail = JsonUtil.INSTANCE.fromJson(orderDetailStr, OrderDetail.class);
                // Each refunded item becomes a Product whose returnNum and num are both the item
                // amount. Price is converted to text, and original price, discount, name, style id
                // and id are copied over.
                for (int i = 0; i < proList.size(); i++) {
                    IndentPro indentPro = proList.get(i);
                    Product product = new Product();
                    product.returnNum = indentPro.amount;
                    product.setNum(indentPro.amount + "");
                    product.setStyle_id(indentPro.style_id);
                    product.setPrice(indentPro.getPrice() + "");
                    product.setOriginal_price(indentPro.original_price);
                    product.setDiscount(indentPro.discount);
                    product.setName(indentPro.name);
                    product.setId(indentPro.id);
                    prolist2.add(product);
                }
                // The original detail's product list is replaced, so the printed and stored detail
                // lists only the refunded items.
                orderDetail.setProlist(prolist2);
                orderDetail.relation_no = paymethodCurr.order_no;
                orderDetail.setNo(sxfResult.getOrderNo());
                // Payment entries come from the methods passed in, each price negated with a "-"
                // prefix and null entries skipped. If the list were null, the original detail's
                // payment list would stay unchanged.
                if (paymethodList != null) {
                    ArrayList<OrderDetail.PayMethod> payMethods = new ArrayList<>();
                    for (int i = 0; i < paymethodList.size(); i++) {
                        PayMethod payMethod1 = paymethodList.get(i);
                        if (payMethod1 != null) {
                            OrderDetail.PayMethod payMethod = new OrderDetail.PayMethod();
                            payMethod.price = "-" + payMethod1.price;
                            payMethod.name = payMethod1.name;
                            payMethod.balance = payMethod1.balance;
                            payMethod.card_no = payMethod1.card_no;
                            payMethod.type = payMethod1.type;
                            payMethods.add(payMethod);
                        }
                    }
                    orderDetail.paymethod_list = payMethods;
                }
                // As on the full path, the total is the negated response amount.
                orderDetail.setPrice("-" + sxfResult.getAmt());
                Log.i(TAG, "handleSuccess 002 part orderDetail = " + JsonUtil.INSTANCE.toJson(orderDetail));
                // Saving happens in the print task's update callback, as on the full path.
                TaskManager.get().addTask(new PrintRefundOrderOfflineTask(refundPaySync, orderDetail) {
                    @Override
                    public void update(OrderPaySync orderPaySync, OrderDetail orderDetail) {
                        orderPaySync.setOrder_detail(JsonUtil.INSTANCE.toJson(orderDetail));
                        DbManager.INSTANCE.getOrderPaySyncDao().add(orderPaySync);
                        runOnMainThread(() -> {
                            SXFRefundImpl.this.handleUpdateDetailDb(orderDetail.getNo());
                        });
                    }
                });
            } else {
                Log.i(TAG, "handleSuccess 002 orderPaySync = " + JsonUtil.INSTANCE.toJson(refundPaySync));
                DbManager.INSTANCE.getOrderPaySyncDao().add(refundPaySync);
                handleUpdateDetailDb(sxfResult.getOrderNo());
            }
        } else {
            Log.i(TAG, "handleSuccess orderPaySync == null");
        }
    }

    /**
     * Receives failure results from both the request task and every query task; the body takes no
     * action, so no row is written or changed.
     */
    public void handleFail(SXFRespRefundResult sxfResult) {

    }

    /**
     * Marks the refund row state 1 with the current time as its sync time.
     */
    public void handleSyncSuccess(String orderNo) {
        DbManager.INSTANCE.getOrderPaySyncDao().updateState(orderNo, 1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    public void handleSyncFail(String orderNo) {
        // -1 records a failed sync, with the same time stamp as the success case.
        DbManager.INSTANCE.getOrderPaySyncDao().updateState(orderNo, -1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /**
     * Called with the refund order number after the refund row has been added, either from the
     * print task's callback or directly.
     */
    public void handleUpdateDetailDb(String orderNo) {

    }

}
