/*
 * Records staff operations at the till as OpLogModel rows in the local database and uploads them
 * to the server on a timer. Each event method builds a detail string, attaches the current staff,
 * and calls put(OpLogModel), which drops the entry when reportOpLog() is false or throws, else
 * queues the insert on one worker thread. Several methods also print an audit ticket through
 * PrintManager when printAUDTicket() is on; that print runs whatever reportOpLog() says. The first
 * get() starts a Timer that, 10 s later and every 120 s after, sends the rows for AppUtil.op_date
 * and records success or failure on each one.
 */
package com.ke51.pos.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ke51.pos.AppUtil;
import com.ke51.pos.model.bean.Staff;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.db.dao.OpLogDao;
import com.ke51.pos.module.db.table.OpLogModel;
import com.ke51.pos.module.hardware.printer.PrintManager;
import com.ke51.pos.module.order.model.HangupOrder;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.net.http.res.Tp5Resp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Reporter {
    public static final String TAG = Reporter.class.getName();

    /**
     * Built lazily by get(); building it also starts the upload timer and the insert executor.
     */
    private static Reporter sInstance;
    /**
     * Upload period in milliseconds, 120000 ms being two minutes; the first run is delayed by a
     * fixed 10000 ms.
     */
    private static int sIntervalUpload = 120000;
    private Timer mTimer;
    private int MAX_COMMIT_COUNT = 500;
    private ShopConfUtils shopConfUtils = ShopConfUtils.INSTANCE;
    private DecimalUtil decimalUtil = DecimalUtil.INSTANCE;
    /**
     * A single worker thread, so queued inserts run one at a time in the order put() was called,
     * off the caller's thread.
     */
    private ExecutorService mSingleThreadExecutor;

    private Reporter() {
        initTimer();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns the shared instance, creating it on the first call; that first call is what starts
     * uploading.
     */
    public static Reporter get() {
        if (null == sInstance) {
            //new一个出来使用
            sInstance = new Reporter();
        }
        return sInstance;
    }


    //上报数据线程
    private void initTimer() {
        // Cancelling an existing timer first keeps at most one upload task per instance if this is
        // ever called again.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Config not loaded yet: this tick does nothing, but the Timer keeps firing every
                // period.
                if (ShopConfUtils.get() == null) {
                    return;
                }
                Log.i(TAG, "initTimer reportOpLog = " + ShopConfUtils.get().reportOpLog() + " App.op_date = " + AppUtil.op_date);
                // Nothing is uploaded while reporting is off or no op date is pending.
                if (!ShopConfUtils.get().reportOpLog() || TextUtils.isEmpty(AppUtil.op_date)) {
                    return;
                }
                Log.i(TAG, "initTimer 002 ");
                try {
                    // The rows the DAO returns for the pending op date form one batch, sent in a
                    // single request.
                    List<OpLogModel> nopostList = dao().queryByDate(AppUtil.op_date);
                    if (nopostList == null || nopostList.isEmpty()) {
                        //置空
                        AppUtil.op_date = "";
                        return;
                    }
                    HashMap params = new HashMap<>();
                    params.put("appid", "YOUR_APP_ID");
                    // The whole batch travels as one JSON string in the data field.
                    params.put("data", JsonUtil.INSTANCE.toJson(nopostList));
                    // A synchronous call on the Timer thread; if it throws, neither state loop
                    // below runs and the catch handles it.
                    Tp5Resp<Object> postReq = (Tp5Resp) HttpApi.INSTANCE.getTp5Api().commitOpLog(params).execute().body();
                    String curDate = DateUtil.INSTANCE.getCurSimpleDate();
                    // A null body or an unsuccessful response marks every row in the batch -1;
                    // success marks them 1; all rows get the same date string.
                    if (postReq != null && postReq.isSuccess()) {
                        //上报成功页面 置成功
                        for (int i = 0; i < nopostList.size(); i++) {
                            dao().updateState(nopostList.get(i).flag_id, 1, curDate);
                        }
                    } else {
                        //上报失败页面 置失败
                        for (int i = 0; i < nopostList.size(); i++) {
                            dao().updateState(nopostList.get(i).flag_id, -1, curDate);
                        }
                    }
                } catch (Exception e) {
                    // Database, JSON or network failures are only printed; the Timer runs the task
                    // again next period.
                    e.printStackTrace();
                }
            }
        }, 10000, sIntervalUpload);
    }

    /**
     * Looked up on each call rather than held in a field.
     */
    private OpLogDao dao() {
        return DbManager.INSTANCE.getOpLogDao();
    }

    /**
     * Staff is read from shop config when each entry is built, so entries name whoever is logged
     * in at that moment.
     */
    private Staff staff() {
        return ShopConfUtils.INSTANCE.getStaffInfo();
    }

    static public final String TYPE_CASH_BALANCE = "备用金收支";
    static public final String TYPE_HANGUP_ORDER = "挂单";

    static public final String TYPE_DEL_HANGUP_ORDER = "删除挂单";
    static public final String TYPE_CLEAR_HANGUP_ORDER = "清空挂单";
    static public final String TYPE_CANCEL_PAY = "取消收款";
    static public final String TYPE_LOGIN = "登录成功";

    /**
     * Wraps the type and detail text in a new entry and passes it to put(OpLogModel).
     */
    public void put(String type, String mark) {
        OpLogModel model = new OpLogModel(type, staff());
        model.setDetail(mark);
        put(model);
    }

    static public final String TYPE_LOGOUT = "非交班退出";
    static public final String TYPE_LOGOUT_HANDOVER = "交班退出";

    static public final String TYPE_OPEN_CASH_BOX_MANUAL = "非交易开钱箱";
    static public final String TYPE_OPEN_CASH_BOX_BY_BARCODE_LESS_PRO = "无码商品开钱箱";
    static public final String TYPE_ORDER_DISCOUNT = "整单打折";

    static public final String TYPE_PAY_PRO_ORDER = "支付订单";

    /**
     * Returns at once: the entry is dropped if reportOpLog() is false or throws, otherwise the row
     * is written later on the executor thread.
     */
    public void put(OpLogModel model) {
        try {
            boolean canin = shopConfUtils.reportOpLog();
            if (!canin) return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dao().add(model);
            }
        });
    }

    /**
     * Logs the type with an empty detail.
     */
    public void put(String type) {
        put(type, "");
    }

    //删除商品

    static public final String TYPE_PRO_DEL = "删除商品";

    /**
     * Detail gives name, quantity via format() and unit; the audit ticket gets a one-item list
     * holding this product.
     */
    public void delOrderPro(OrderPro pro) {
        shopConfUtils.reportOpLog();
        boolean canPrint = shopConfUtils.printAUDTicket();
        String proName = pro.name;
        String proUnitName = pro.unit_name;
        float proNum = pro.num;
        String detail = String.format("删除商品：%S，数量：%S%S。",
                proName, format(proNum), proUnitName);

        OpLogModel model = new OpLogModel(Reporter.TYPE_PRO_DEL, staff());
        model.setDetail(detail);
        ArrayList<OrderPro> mList = new ArrayList<>();
        mList.add(pro);
        if (canPrint) {
            PrintManager.getInstance().printAUD(mList, model);
        }
        put(model);
    }

    //编辑商品信息
    static public final String TYPE_PRO_EDIT = "编辑商品信息";

    /**
     * str carries the description of the change; the detail joins name and barcode with a dash,
     * then adds str.
     */
    public void editProduct(ProductItem pro, String str) {


        String detail = String.format("编辑商品信息【%s-%s】： %s。",
                pro.getName(), pro.getBarcode(), str);

        OpLogModel model = new OpLogModel(Reporter.TYPE_PRO_EDIT, staff());
        model.setDetail(detail);
        put(model);
    }

    static public final String TYPE_PRO_MODIFY_NUM = "修改商品数量";

    /**
     * Both quantities go through format3(), while delOrderPro formats its quantity with format().
     */
    public void modifyOrderProNum(OrderPro pro, float beforeNum, float newNum) {
        String proName = pro.name;
        String proUnitName = pro.unit_name;
        put(TYPE_PRO_MODIFY_NUM, String.format("%S，数量从%S%S修改为%S%S。",
                proName, format3(beforeNum), proUnitName, format3(newNum), proUnitName));
    }

    static public final String TYPE_PRO_MODIFY = "修改商品";

    /**
     * The subtotal is the line's getRealPrice(); quantity uses format3() and the subtotal
     * format().
     */
    public void editOrderPro(OrderPro pro) {
        float price = pro.getRealPrice();

        put(TYPE_PRO_MODIFY, String.format("修改商品：%S，数量：%S，小计：%S。",
                pro.name, format3(pro.num), format(price)));
    }


    static public final String TYPE_CLEAR_ORDER = "整单清空";

    /**
     * Sums getRealPrice() over the lines and joins their names with full-width commas, putting the
     * member name first when present. Example: lines A at 3 and B at 5 give an amount of 8 before
     * formatting and names A，B.
     */
    public void clearOrder(Order order) {

        boolean canPrint = shopConfUtils.printAUDTicket();
        Member member;
        if (order.mMember != null) {
            member = order.mMember;
        } else {
            member = null;
        }

        float price = 0;

        String name = "";
        // Copying the list means the loop and the ticket see the lines as they were at this call.
        ArrayList<OrderPro> mList = new ArrayList<>(order.prolist);
        for (OrderPro orderPro : mList) {
            price += orderPro.getRealPrice();
            name += (TextUtils.isEmpty(name) ? "" : "，") + orderPro.name;
        }
        // When a member is set, getName() must not be null, or length() throws.
        if (member != null && member.getName().length() > 0) {
            name = "会员:" + member.getName() + "，" + name;
        }
        String mark = "订单信息：金额：" + DecimalUtil.INSTANCE.format(price) + "，" + name;
        OpLogModel model = new OpLogModel(Reporter.TYPE_CLEAR_ORDER, staff());
        model.setDetail(mark);
        if (canPrint) {
            PrintManager.getInstance().printAUD(mList, model);
        }
        put(model);
    }


    //非交班退出
    public void logout() {
        put(TYPE_LOGOUT, "");
    }

    public void handoverAndLogout() {
        Reporter.get().put(TYPE_LOGOUT_HANDOVER);
    }

    //整单折扣
    public void discountForOrder(float orderDiscount) {
        // The discount passes through format() before it is logged.
        String mark = "整单折扣：" + decimalUtil.format(orderDiscount);
        put(TYPE_ORDER_DISCOUNT, mark);
    }

    /**
     * Two-place style formatting delegated to DecimalUtil; format3 and the String overload also
     * delegate.
     */
    public String format(float price) {
        return decimalUtil.format(price);
    }

    public String format3(float price) {
        return decimalUtil.format3(price);
    }

    public String format(String price) {
        return decimalUtil.format(price);
    }

    /**
     * Logs a manual cash-box opening with a fixed default detail.
     */
    public void openCashBoxManual() {
        openCashBoxManual("手动开钱箱");
    }

    //出售无码商品，开启钱箱
    public void openCashBoxByBarcodeLessPro(OrderPro pro) {
        // The amount comes from getTotalPrice(), unlike the order messages above, which use
        // getRealPrice().
        put(TYPE_OPEN_CASH_BOX_BY_BARCODE_LESS_PRO
                , "出售无码商品开启钱箱，商品金额：" + format(pro.getTotalPrice()));
    }

    public void openCashBoxManual(String mark) {
        put(TYPE_OPEN_CASH_BOX_MANUAL, mark);
    }


    public void delHangupOrder(HangupOrder order) {

        // The price is concatenated as returned, without format().
        String mark = "删除挂起单，金额：" + order.getPrice() + "，" + order.getName();
        OpLogModel model = new OpLogModel(TYPE_DEL_HANGUP_ORDER, staff(), mark);
        boolean printAUD = shopConfUtils.printAUDTicket();
        if (printAUD) {
            PrintManager.getInstance().printAUD(order.getProlist(), model);
        }
        put(model);
    }


    /**
     * Only the number of hung orders goes into the detail; the printer gets a HashMap copy of the
     * whole map.
     */
    public void clearHangupOrder(Map<String, HangupOrder> list) {

        String mark = "删除挂起单数量：" + list.size();
        OpLogModel model = new OpLogModel(TYPE_CLEAR_HANGUP_ORDER, staff(), mark);
        HashMap<String, HangupOrder> data = new HashMap<>(list);
        boolean printAUD = shopConfUtils.printAUDTicket();
        if (printAUD) {
            PrintManager.getInstance().printAUD(data, model);
        }
        put(model);
    }


    public void cancelPay(float price) {
        String mark = "从支付界面返回，订单总额：" + format(price);
        put(TYPE_CANCEL_PAY, mark);
    }


    /**
     * A null or empty mark leaves only inouttype as the detail; otherwise the mark is appended
     * after it.
     */
    public void cashBalance(String inouttype, String mark) {
        //防止参数为null
        if (!TextUtils.isEmpty(mark)) {
            inouttype = inouttype + "，备注:" + mark;
        }
        put(TYPE_CASH_BALANCE, inouttype);
    }


    //待支付订单操作
    public void payProOrderHangUp(Order order) {
        // Every pay-flow method logs under TYPE_PAY_PRO_ORDER, so the stage is told apart only by
        // the detail text; here the whole order is serialized as JSON.
        String mark = "待支付订单挂起，订单号：" + order.getNo() + "，详情：" + JsonUtil.INSTANCE.toJson(order);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderHangFetch(Order order) {
        String mark = "待支付订单挂起恢复，订单号：" + order.getNo() + "，详情：" + JsonUtil.INSTANCE.toJson(order);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderPre(Order order) {
        String mark = "待支付订单开始，订单号：" + order.getNo() + "，详情：" + JsonUtil.INSTANCE.toJson(order);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderMethodPre(Order order, PayMethod method) {
        String mark = "待支付订单，订单号：" + order.getNo() + "，支付方式：" + JsonUtil.INSTANCE.toJson(method);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderMethodLooper(Order order, PayMethod method) {
        String mark = "待轮询订单，订单号：" + order.getNo();
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    /**
     * The request parameters are serialized as JSON into the detail.
     */
    public void payProOrderRequest(Order order, HashMap<String, String> params) {
        String mark = "待支付订单，订单号：" + order.getNo() + "，请求参数：" + JsonUtil.INSTANCE.toJson(params);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderResponse(Order order, PayMethod method) {
        String mark = "已支付订单，订单号：" + order.getNo() + "，支付返回：" + JsonUtil.INSTANCE.toJson(method);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderLooperResponse(Order order, PayMethod method) {
        String mark = "已支付轮询订单，订单号：" + order.getNo() + "，支付返回：" + JsonUtil.INSTANCE.toJson(method);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderQueryResponse(Order order, PayMethod method) {
        String mark = "已支付订单，订单号：" + order.getNo() + "，支付返回：" + JsonUtil.INSTANCE.toJson(method);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderCancel(Order cancelOrder) {
        String mark = "支付新订单，上一订单取消，订单号：" + cancelOrder.getNo();
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    /**
     * Takes the order number as a string rather than an Order, as does payProOrderFail.
     */
    public void payProOrderMethodSuc(String orderNo, PayMethod method) {
        String mark = "支付成功订单，订单号：" + orderNo + "，成功详情：" + JsonUtil.INSTANCE.toJson(method);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }

    public void payProOrderFail(String orderNo, PayMethod method) {
        String mark = "支付失败订单，订单号：" + orderNo + "，失败详情：" + JsonUtil.INSTANCE.toJson(method);
        OpLogModel model = new OpLogModel(Reporter.TYPE_PAY_PRO_ORDER, staff(), mark);
        put(model);
    }
}
