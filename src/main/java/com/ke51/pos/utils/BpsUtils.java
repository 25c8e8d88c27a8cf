/*
 * Drives a customer-facing screen through the BPaaS POS template service. Each public method
 * builds a JSON parameter string for one template page, such as the product list, QR code, toast,
 * face verification, pay result or member card page, and passes it to postPageOp. postPageOp wraps
 * the string in a Bundle and starts the service from a task posted to TaskManager. Per-order state
 * lives in the CacheMap fields, keyed by order number: reportTradeCall stores the trade number and
 * payment code, and callFacePay stores the transaction id, ftoken and scanned barcode.
 * reportPayResult, reportTradeFail and formatOrderData read those values back, so the call and
 * face-pay steps must run first for them to appear. Only call() starts a service without going
 * through the enable check.
 */
package com.ke51.pos.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.template.pos.Good;
import com.alipay.iot.bpaas.api.template.pos.Trade;
import com.ke51.base.itfc.Action3;
import com.ke51.base.itfc.Action4;
import com.ke51.base.log.Logger;
import com.ke51.pos.App;
import com.ke51.pos.base.CacheMap;
import com.ke51.pos.base.Config;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.ReportIotPayResultTask;
import com.ke51.pos.view.widget.toast.MyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton. Every caller shares the maps below, so anything written for an order
 * number is seen by every later call that uses the same number.
 */
public class BpsUtils {
    public static final String APP_ID = "YOUR_BPAAS_APP_ID";
    /**
     * Sent together with APP_ID when init registers with BPaaSApi.
     */
    private static final String APP_VER = "1.0.0.0";

    private String TAG = "BpsUtils";


    /**
     * Set to true by cancelFacePay and cleared by a delayed task one second later.
     */
    private boolean mFacePayCanceled;
    /**
     * Maps an order number to the trade number sent to the screen. It is written by
     * reportTradeCall, and by formatOrderData with TRADE_CALL, then reused as tradeNo or tradeId
     * by the result and failure reports.
     */
    private final Map<String, String> mapNoTradeNo = new CacheMap<>();
    /**
     * Maps an order number to the payment code "Barcode", "AlipayFace" or "Other" chosen in
     * reportTradeCall. The result and failure reports use it to pick paymentType, payType and the
     * display timeout.
     */
    private final Map<String, String> mapNoPayment = new CacheMap<>();
    /**
     * Holds the ftoken from a successful face verification. formatOrderData adds it for
     * TRADE_REPORT, and reportPayResult adds it to payInfo.
     */
    private final Map<String, String> mapNoFToken = new CacheMap<>();
    /**
     * Set when face verification reports SCAN_BAR_CODE. Its presence forces reportTradeCall to use
     * "Barcode" whatever payment name it is given.
     */
    private final Map<String, String> mapNoBarcode = new CacheMap<>();
    /**
     * Holds one transaction id per order, so repeated face verifications and the final pay result
     * all send the same id.
     */
    private final Map<String, String> mapTransActionId = new CacheMap<>();

    private static BpsUtils instance;

    /**
     * This field is static but is assigned only in the constructor, so it stays false until get()
     * first creates the instance.
     */
    private static boolean enable;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static BpsUtils get() {
        if(instance == null) {
            instance = new BpsUtils();
        }
        return instance;
    }

    private BpsUtils() {
        enable = Config.IOT_VICE_SCHEME_V2;
    }

    /**
     * bpaas 初始化
     */
    public void init() {
        // The Bundle is left empty. A success or failure of init is only logged, plus a toast on
        // failure, and no other method here waits for it.
        if (!enable) return;

        Bundle bundle = new Bundle();
        Logger.INSTANCE.commit("BPaaSApiInit", "init");

        BPaaSApi.getInstance().init(App.instance, APP_ID, APP_VER, bundle, new BPaaSInitCallback() {
            @Override
            public void onSuccess() {
                Logger.INSTANCE.commit("BPaaSApiInitSuc", "success");
            }

            @Override
            public void onFail(String errMsg) {
                Logger.INSTANCE.commit("BPaaSApiInitErr", "fail:" + errMsg);
                MyToast.toast("bPassApi 初始化失败");
            }
        });
    }

    /**
     * 展示二维码
     * @param qrCode .
     * @param title  .
     */
    public void showQrCode(String qrCode, String title) {
        if (!enable) return;

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("title", title);
        jsonObject.put("subtext", "请扫码\u2f40付");
        jsonObject.put("qrCode", qrCode);
        jsonObject.put("countdownSecond", 0);

        // Passes its own callback instead of the logging one used by the three-argument
        // postPageOp. On code 1000 the response's subCode is passed to isCancel.
        postPageOp(PAGE_QRCODE, "show", jsonObject.toJSONString(), new BPaaSCallback() {
            @Override
            public void onResponse(BPaaSResponse response) {
                Log.d(TAG, "showQrCode() called with: response = [" + response + "]");
                if (response.getCode() == 1000) {
                    Bundle resultBundle = response.getResult();
                    Bundle bizResult = resultBundle.getBundle("result");
                    String subCode = bizResult.getString("subCode");
                    isCancel(subCode);
                }
            }

            @Override
            public void onEvent(String s, String s1, Bundle bundle) {

            }
        });
    }

    /**
     * Shows msg on the template toast page. callFaceLogin uses it to echo login, binding and
     * open-card results to the customer.
     */
    public void toast(String msg) {
        if(!enable) {
            return;
        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("message", msg);
        jsonObject.put("duration", 3000);

        postPageOp(PAGE_TOAST, "show", jsonObject.toJSONString());
    }

    /**
     * 显示商品菜单
     * @param order .
     */
    public void showProMenu(Order order) {
        if (!enable) return;

        List<OrderPro> prolist = order.prolist;

        // An empty cart with no member logged in falls back to the shop facade. An empty cart with
        // a member still posts, so the member block can be shown.
        if(prolist.isEmpty() && !order.isLogined()) {
            showShopInfo();
            return;
        }

        List<Good> skuList = new ArrayList<>();

        for(OrderPro orderPro : prolist) {
            Good good = new Good();
            good.name = orderPro.name;
            // The label is "x", then the quantity trimmed by stripTrailingZeros with 3 places,
            // then the unit name.
            good.number = "x" + DecimalUtil.INSTANCE.stripTrailingZeros(orderPro.num, 3) + orderPro.unit_name;

            float singlePrice = orderPro.price;
            float singleRealPrice = orderPro.getSingleRealPrice();

            good.actualPrice = "￥" + DecimalUtil.INSTANCE.format(singleRealPrice);

            // The original unit price is filled in only when it differs from the real unit price,
            // so unchanged lines carry only actualPrice. The two floats are compared exactly.
            if(singlePrice != singleRealPrice) {
                good.price = "￥" + DecimalUtil.INSTANCE.format(singlePrice);
            }

            float totalPrice = orderPro.getTotalPrice();
            float realPrice = orderPro.getRealPrice();

            good.finActualPrice = "￥" + DecimalUtil.INSTANCE.format(realPrice);

            // The line total before discount is likewise set only when it differs from the real
            // line total.
            if(totalPrice != realPrice) {
                good.finPrice = "￥" + format(totalPrice);
            }
            skuList.add(good);
        }

        JSONObject jsonObject = new JSONObject();
        Member mMember = order.mMember;

        if(mMember != null) {

            JSONObject jsonMember = new JSONObject();

            // 会员基本信息
            jsonMember.put("name", mMember.getName());
            jsonMember.put("no", mMember.getCard_no());
            jsonMember.put("phoneNo", mMember.getTel());
            jsonMember.put("balance", "￥" + format(mMember.getWallet()));
            jsonMember.put("point", mMember.getBonus());

            // The member is nested as a JSON string here, whereas formatOrderData nests it as an
            // object.
            jsonObject.put("member", jsonMember.toJSONString());
        }

        Trade trade = new Trade();
        float totalAmount = order.getTotalPrice();
        float totalDiscount = order.getDiscountsPrice();

        trade.totalAmount = format(totalAmount);
        trade.totalDiscount = format(totalDiscount);
        // The actual amount is the total minus the discount. For example, 100 and 15 give
        // format(85).
        trade.actualAmount = format(totalAmount - totalDiscount);

        // JSON.toJSON converts the Good and Trade beans into JSON trees, so only the fields set
        // above are present.
        jsonObject.put("goods", JSON.toJSON(skuList));
        jsonObject.put("trade", JSON.toJSON(trade));

        Log.d(TAG, "null() called with: order = [" + order + "]");
        postPageOp(PAGE_SKU, "show", jsonObject.toString());
    }


    /**
     * 用于推送数据的格式化
     * @param tradeStatus .
     * @param order .
     * @return .
     */
    public JSONObject formatOrderData(int tradeStatus, Order order) {
        // Builds the payload and returns it without checking enable and without posting anything.
        String orderNo = order.getNo();
        float totalPrice = order.getTotalPrice();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("tradeStatus", tradeStatus);
        jsonObject.put("orderNo", orderNo);

        // This candidate trade number is the shop id, an underscore and the current milliseconds.
        // It is kept only for TRADE_CALL.
        String tradeNo = ShopConfUtils.INSTANCE.getShopId() + "_" + System.currentTimeMillis();

        // Only TRADE_CALL stores a fresh trade number. Other statuses reuse whichever number
        // reportTradeCall or an earlier TRADE_CALL stored for this order.
        if(TRADE_CALL == tradeStatus) {
            mapNoTradeNo.put(orderNo, tradeNo);
        }

        if(mapNoTradeNo.containsKey(orderNo)) {
            jsonObject.put("tradeId", mapNoTradeNo.get(orderNo));
        }

        if(tradeStatus == TRADE_REPORT) {
            if (mapNoFToken.containsKey(orderNo)) {
                jsonObject.put("ftoken", mapNoFToken.get(orderNo));
            }
        }

        // With no stored trade number, the tradeId falls back to the bare millisecond time,
        // unrelated to any earlier call.
        if(!jsonObject.containsKey("tradeId")) {
            jsonObject.put("tradeId", System.currentTimeMillis() + "");
        }

        // For TRADE_SUC the amount is the paid total from getPayTypePrice. For every other status
        // it is getProRealPrice. Both are converted with parse2fen.
        int amount = parse2fen((tradeStatus == TRADE_SUC) ? order.getPayTypePrice() : order.getProRealPrice());
        int totalAmount = parse2fen(totalPrice);

        jsonObject.put("amount", amount);
        jsonObject.put("totalAmount", totalAmount);

        float discountPrice = order.getDiscountsPrice();

        if(discountPrice > 0) {
            jsonObject.put("discountAmount", parse2fen(discountPrice));
        }

        if(order.change_price > 0) {
            jsonObject.put("changeAmount", parse2fen(order.change_price));
        }

        // The finish time, pay method list, primary payment and member are added only for a
        // successful trade.
        if(tradeStatus == TRADE_SUC) {
            // last paid time
            jsonObject.put("finishTime", order.finish_time);

            JSONArray jsonArray = new JSONArray();

            for (PayMethod payMethod : order.paymethod_list) {
                JSONObject payJsonObj = new JSONObject();
                payJsonObj.put("name", payMethod.name);
                payJsonObj.put("type", payMethod.type);
                payJsonObj.put("amount", parse2fen(payMethod.price));
                jsonArray.add(payJsonObj);
            }

            // 优惠排后，支付宝、微信支付排前
            Collections.sort(jsonArray, (o1, o2) -> {
                JSONObject obj1 = (JSONObject) o1;

                // The comparator inspects only its first argument. A "优惠" type yields 10, an
                // Alipay or WeChat payment name yields -10, and anything else yields 0.
                if(obj1.getString("type").equals("优惠")) {
                    return 10;
                }

                String payName = obj1.getString("name");
                String[] pruArr = { "支付宝支付", "微信支付" };

                if(Arrays.asList(pruArr).contains(payName)) {
                    return -10;
                }

                return 0;
            });

            // The payment is the name of the first entry after sorting. For example, [a discount
            // entry, 微信支付] is reordered to put 微信支付 first, and that name is reported. An empty pay
            // list leaves payment out.
            if(jsonArray.size() > 0) {
                String payment = (((JSONObject)jsonArray.get(0)).getString("name"));
                jsonObject.put("payment", payment);
            }

            Member member = order.mMember;

            if (member != null) {
                JSONObject memberJsonObj = new JSONObject();
                memberJsonObj.put("name", member.getName());
                memberJsonObj.put("no", member.getCard_no());
                // Here the balance is sent as a parse2fen number, while showProMenu sends a
                // formatted "￥" string.
                memberJsonObj.put("balance", parse2fen(member.getWallet()));
                memberJsonObj.put("bonus", member.getBonus());

                jsonObject.put("member", memberJsonObj);
            }
        }

        return jsonObject;
    }

    /**
     * These are the tradeStatus values for formatOrderData. CALL stores a trade number, SUC adds
     * payment details, and REPORT adds the ftoken; FAIL is only written through.
     */
    public static final int TRADE_REPORT = 0;
    public static final int TRADE_CALL = 1;
    public static final int TRADE_SUC = 2;
    public static final int TRADE_FAIL = 3;

    public static final String TRADE_BARCODE = "barcode";
    public static final String TRADE_FACE = "face";
    public static final String TRADE_OTHER = "other";


    /**
     * 通知发起支付
     * @param order .
     * @param payTypeList .
     */
    public void reportTradeCall(Order order, List<PayMethod> payTypeList) {
        if(!enable) return;
        // Keeps the name of the last method whose type is "支付", so with several payment methods
        // the last one wins. An empty list gives "".
        ArrayList<PayMethod> filted = new ArrayList<>(payTypeList);
        String payment = "";

        for(PayMethod method : filted) {
            if(method.type.equals("支付")) {
                payment = method.name;
            }
        }

        reportTradeCall(order, payment);
    }

    /**
     * 无论通过哪种顾客付款码，均为call，在此做统一
     * @param order
     * @param payment
     */
    public void reportTradeCall(Order order, String payment) {
        if(!enable) return;

        String orderNo = order.getNo();

        // A barcode recorded by callFacePay for this order overrides the payment name. For
        // example, "刷脸支付" still maps to "Barcode" if the face page reported a scanned code.
        String payCode;
        if(mapNoBarcode.containsKey(orderNo)) {
            payCode = "Barcode";

        } else if (payment.equals("刷码支付")) {
            payCode = "Barcode";

        } else if (payment.equals("刷脸支付")) {
            payCode = "AlipayFace";

        } else {
            payCode = "Other";
        }

        // A new trade number is made on every call and replaces the previous mapping, so a retried
        // payment is reported under a fresh tradeNo.
        String payNo = ShopConfUtils.INSTANCE.getShopId() + "_" + System.currentTimeMillis();

        mapNoTradeNo.put(orderNo, payNo);
        mapNoPayment.put(orderNo, payCode);

        notifyCallPay(payNo, payCode);
    }


    /**
     * Reads mapNoTradeNo, whose keys are order numbers and whose values are trade numbers.
     */
    public String getTradeNoPayOrderNo(String tradeNo) {
        return mapNoTradeNo.get(tradeNo);
    }

    /**
     * 通知成功
     */
    public void reportTradeSuc(Order order) {
        // The enable check happens inside reportPayResult.
        reportPayResult(order);
    }

    /**
     * 通知失败
     * @param order
     */
    public void reportTradeFail(Order order, String err) {
        if(!enable) return;

        JSONObject jTrade = new JSONObject();

        // payStatus is 2 here, 1 in notifyCallPay and 0 in reportPayResult.
        jTrade.put("payStatus", 2);
        jTrade.put("subMsg", err);

        String orderNo = order.getNo();

        if(mapNoTradeNo.containsKey(orderNo)) {
            jTrade.put("tradeNo", mapNoTradeNo.get(orderNo));
        }

        JSONObject jParams = new JSONObject();

        // The trade is nested as a JSON string, the same way as in notifyCallPay.
        jParams.put("payTrade", jTrade.toJSONString());

        if(mapNoPayment.containsKey(orderNo)) {
            String payment = mapNoPayment.get(orderNo);

            jParams.put("paymentType", payment);

            // The background ReportIotPayResultTask is queued only when reportTradeCall recorded a
            // non-Other payment code. An order with no recorded code gets neither paymentType nor
            // the task.
            if(payment != null && !payment.equals("Other")) {
                TaskManager.get().addTask(new ReportIotPayResultTask(order));
            }
        }

        postPageOp(PAGE_PAY_RESULT, "show", jParams.toJSONString());
    }


    /**
     * 通知触发支付监听
     * @param payNo
     * @param payment
     */
    private void notifyCallPay(String payNo, String payment) {
        if(!enable) return;

        JSONObject jTrade = new JSONObject();

        // payNo is the same value stored in mapNoTradeNo, so later result and failure pages carry
        // the same tradeNo.
        jTrade.put("tradeNo", payNo);
        jTrade.put("dynamicIdType", "pos_pay");
        jTrade.put("openApiAppid", "YOUR_BPAAS_APP_ID");

        jTrade.put("payStatus", 1);

        JSONObject jConfig = new JSONObject();

        if(payment.equals("AlipayFace")) {
        } else if(payment.equals("Barcode")) {
        }

        jConfig.put("isShowPosDefaultPayResult", true);
        jConfig.put("isOpenLoading", true);
        jConfig.put("timeout", 60);

        JSONObject jParams = new JSONObject();

        jParams.put("payTrade", jTrade.toJSONString());
        jParams.put("config", jConfig.toJSONString());
        // payment is one of the codes from reportTradeCall: "Barcode", "AlipayFace" or "Other".
        jParams.put("paymentType", payment);

        postPageOp(PAGE_PAY_RESULT, "show", jParams.toJSONString());
    }


    /**
     * 通知支付结果
     * @param order
     */
    public void reportPayResult(Order order) {
        if(!enable) return;

        String orderNo = order.getNo();

        JSONArray discountInfoList = new JSONArray();
        String authCode = "";

        // Discount entries are collected with "￥" amounts. For payment entries, the last non-empty
        // auth_code is kept and later sent as bar_code.
        for (PayMethod payMethod : order.paymethod_list) {
            String type = payMethod.type;

            if (type.equals("优惠")) {
                JSONObject discountInfo = new JSONObject();
                discountInfo.put("amount", "￥" + format(payMethod.price));
                discountInfo.put("name", payMethod.name);
                discountInfoList.add(discountInfo);
            } else if(type.equals("支付")) {
                if(!TextUtils.isEmpty(payMethod.auth_code)) {
                    authCode = payMethod.auth_code;
                }
            }
        }

        JSONObject jPayInfo = new JSONObject();

        jPayInfo.put("totalAmount", format(order.getTotalPrice()));
        // The total is the order total, while the actual amount is what the pay methods paid.
        jPayInfo.put("actualAmount", format(order.getPayTypePrice()));

        if(order.change_price > 0) {
            jPayInfo.put("changeAmount", format(order.change_price));
        }

        jPayInfo.put("payChannel", "pos_offline");

        if(!discountInfoList.isEmpty()) {
            jPayInfo.put("discountList", discountInfoList);
        }

        JSONObject jConfig = new JSONObject();

        jConfig.put("isShowPosDefaultPayResult", true);

        // 展示时长;
        int timeout = 7;
        String payCode;
        // The recorded payment code picks payType and the display time. For example, "Barcode"
        // gives bar_code with 10, "AlipayFace" gives face with 7, and no record gives Other with
        // 7.
        String payment = mapNoPayment.get(orderNo);

        if(mapNoPayment.containsKey(orderNo)) {
            if(payment.equals("Barcode")) {
                payCode = "bar_code";
                timeout = 10;
            } else if(payment.equals("AlipayFace")) {
                payCode = "face";
            } else {
                payCode = "Other";
            }
        } else {
            payCode = "Other";
        }

        jPayInfo.put("payType", payCode);

        jConfig.put("timeout", timeout);

        JSONObject jResult = new JSONObject();
        // dynamicIdType is outer_pay here, whereas notifyCallPay sends pos_pay.
        jResult.put("payStatus", 0);
        jResult.put("dynamicIdType", "outer_pay");

        if (mapNoTradeNo.containsKey(orderNo)) {
            jResult.put("tradeNo", mapNoTradeNo.get(orderNo));
        }

        // The transaction id and ftoken come from callFacePay, so they appear only if face
        // verification ran for this order number.
        if (!TextUtils.isEmpty(orderNo)) {
            if (mapTransActionId.containsKey(orderNo)) {
                jPayInfo.put("transactionId", mapTransActionId.get(orderNo));
            }

            if (mapNoFToken.containsKey(orderNo)) {
                jPayInfo.put("ftoken", mapNoFToken.get(orderNo));
            }
        }

        if(!TextUtils.isEmpty(authCode)) {
            jPayInfo.put("bar_code", authCode);
        }

        JSONObject jParams = new JSONObject();

        // payTrade is nested as a JSON object here, while config and payInfo are nested as
        // strings.
        jParams.put("payTrade", JSON.toJSON(jResult));
        jParams.put("config", jConfig.toJSONString());
        jParams.put("payInfo", jPayInfo.toJSONString());

        if(mapNoPayment.containsKey(orderNo)) {
            jParams.put("paymentType", payment);
        }

        postPageOp(PAGE_PAY_RESULT, "show", jParams.toJSONString());
    }

    /**
     * 显示门店信息
     */
    public void showShopInfo() {
        if (!enable) return;

        JSONObject facadeJsonObj = new JSONObject();
        String brandName = ShopConfUtils.INSTANCE.getShopName();
        // The logo comes from the local key-value store and is "" when unset.
        String brandImage = getKvValue("shop_logo");

        facadeJsonObj.put("title", brandName);
        facadeJsonObj.put("image", brandImage);

        // The page name "facade" is given inline rather than through the PAGE_ constants.
        // showProMenu also falls back to this page.
        postPageOp("facade", "show", facadeJsonObj.toJSONString());
    }



    /**
     * 调用刷脸服务
     * @param amount 金额
     */
    public void callFacePay(String amount, Action4<Boolean, String, String, String> action) {
        // Delegates with ignore set to false, so the amount is sent and the result reaches action.
        callFacePay(amount, false, action);
    }

    /**
     * 取消刷脸
     */
    public void cancelFacePay() {
        if (!enable) return;

        // The flag is raised for one second and then cleared by a delayed task. After that, the
        // face verification page is popped.
        mFacePayCanceled = true;

        TaskManager.INSTANCE.delay(() -> {
            mFacePayCanceled = false;
        }, 1000L);

        pop(PAGE_FACE_VERIFY);
    }

    /**
     * 调用刷脸服务
     * @param action
     * @param ignore 为 true 时不传金额，也不处理回调
     */
    public void callFacePay(String amount, boolean ignore, Action4<Boolean, String, String, String> action) {
        if (!enable) return;

        JSONObject cashierParams = new JSONObject();

        // expireTime is sent as the string "120", not as a number.
        cashierParams.put("cashierType", "updateAmount");
        cashierParams.put("expireTime", "120");

        // A new id is generated on every call but is thrown away when the order already has one,
        // so the first call fixes the id for that order.
        String transActionId = CommonUtil.INSTANCE.genNo("tid");

        // The order comes from OrderManager, not from a parameter, so this must be called while
        // the order being paid is the current one.
        Order currOrder = OrderManager.get().getOrder();
        String no = currOrder.getNo();

        if(mapTransActionId.containsKey(no)) {
            transActionId = mapTransActionId.get(no);
        } else {
            mapTransActionId.put(no, transActionId);
        }

        cashierParams.put("transactionId", transActionId);

        // With ignore set, the data has no amount and the callback stays null, so postPageOp
        // forwards nothing from the response.
        String data = cashierParams.toJSONString();
        BPaaSCallback callback = null;

        if(!ignore) {
            cashierParams.put("amount", amount);
            data = cashierParams.toJSONString();

            callback = new BPaaSCallback() {
                @Override
                public void onResponse(BPaaSResponse bPaaSResponse) {
                    try {
                        Log.d(TAG, "null() called with: response = [" + bPaaSResponse + "]");
                        String subCode = bPaaSResponse.getSubCode();

                        // Any code other than 1000 ends in a failure carrying the outer subCode
                        // and subMsg.
                        if(bPaaSResponse.getCode() == 1000) {

                            Bundle resultBundle = bPaaSResponse.getResult();
                            Bundle bizResult = null;

                            if(resultBundle.containsKey("result")) {
                                bizResult = resultBundle.getBundle("result");
                            }

                            if (bizResult == null) {
                                String errInfo = String.format("接口调用失败：\nsubCode:%s\nsubMsg:%s", subCode, bPaaSResponse.getSubMsg());
                                action.invoke(false, errInfo, "", "");
                                return;
                            }

                            // The business outcome comes from the extInfo JSON string inside
                            // result, not from the outer response fields.
                            JSONObject extInfoJson = JSON.parseObject(bizResult.getString("extInfo"));

                            if(extInfoJson == null) {
                                Logger.INSTANCE.commit("extInfo is null", JsonUtil.INSTANCE.toJson(bPaaSResponse));

                                String errInfo = String.format("接口调用失败，extInfo为空：\nsubCode:%s\nsubMsg:%s", subCode, bPaaSResponse.getSubMsg());
                                action.invoke(false, errInfo, "", "");
                                return;
                            }

                            int errorCode = extInfoJson.getIntValue("code");
                            String errSubCode = extInfoJson.getString("subCode");
                            String errMsg = extInfoJson.getString("subMessage");

                            // The cancel check runs before the code check, so a cancel subCode is
                            // reported as a cancel even when the code is 1000.
                            if(isCancel(errSubCode)) {
                                action.invoke(false, "用户取消刷脸", "", "");
                            } else if(errorCode == 1000) {
                                String aliUid = extInfoJson.getString("alipayUid");
                                String barcode =  extInfoJson.getString("barCode");
                                String ftoken =  extInfoJson.getString("ftoken");
                                // The ftoken is stored even when the barcode is empty. It is read
                                // later by formatOrderData and reportPayResult.
                                mapNoFToken.put(no, ftoken);

                                if(isScanBarcode(errSubCode)){
                                    mapNoBarcode.put(no, barcode);
                                }

                                // action receives success, message, barcode and Alipay user id, in
                                // that order.
                                if(TextUtils.isEmpty(barcode)) {
                                    action.invoke(false, "付款码为空", barcode, aliUid);
                                } else {
                                    action.invoke(true, "", barcode, aliUid);

                                    Logger.INSTANCE.commit("FACE_TOKEN_GET", ftoken);
                                }

                            } else {
                                if(subCode.equals("E00000")) {
                                } else {
                                    String errInfo = String.format("查询失败：\nsubCode:%s\nsubMsg:%s", subCode, bPaaSResponse.getSubMsg());
                                    action.invoke(false, errInfo, "", "");
                                }
                            }
                        } else {
                            String errInfo = String.format("接口调用失败：\nsubCode:%s\nsubMsg:%s", subCode, bPaaSResponse.getSubMsg());
                            action.invoke(false, errInfo, "", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        action.invoke(false, e.getMessage(), "", "");
                    }
                }

                @Override
                public void onEvent(String s, String s1, Bundle bundle) {
                }
            };
        }

        Log.d(TAG, "face pay :" + JsonUtil.INSTANCE.toJson(data));
        // The verify operation is posted to the face verification page, with callback left null
        // when ignore is true.
        postPageOp(PAGE_FACE_VERIFY, "verify", data, callback);
    }

    /**
     * A null or empty subCode counts as not cancelled.
     */
    private boolean isCancel(String errSubCode) {
        // Z6002、Z6003 为用户取消
        return !TextUtils.isEmpty(errSubCode) && (errSubCode.equals("Z6002") || errSubCode.equals("Z6003"));
    }

    private boolean isScanBarcode(String subCode) {
        return !TextUtils.isEmpty(subCode) && subCode.equals("SCAN_BAR_CODE");
    }


    public void bindServiceBox() {
        // A null params value means postPageOp leaves the params key out of the Bundle.
        this.postPageOp("serviceBox", "bind", null);
    }

    /**
     * Starts BPaaSSmileCard directly rather than through postPageOp. It therefore skips the enable
     * check, the TaskManager posting, the IPC timeout and the dragonfly executor.
     */
    public void call() {
        Bundle bundle = new Bundle();
        JSONObject serviceParams = new JSONObject();

        serviceParams.put("cardProviderId", "YOUR_CARD_PROVIDER_ID");
        serviceParams.put("cardAppId", "YOUR_CARD_APP_ID");
        serviceParams.put("templateId", "YOUR_TEMPLATE_ID");
        serviceParams.put("isvPid", "YOUR_ISV_PID");
        serviceParams.put("isvAppId", "YOUR_ISV_APP_ID");

        bundle.putString("serviceParams", serviceParams.toJSONString());
        bundle.putInt("displayMode", 1);

        BPaaSApi.getInstance().startBPaaSService("YOUR_BPAAS_APP_ID", "BPaaSSmileCard", bundle, new BPaaSCallback() {

            @Override
            public void onResponse(BPaaSResponse response) {
                // A null response or one with code 1001 is ignored. Other responses are parsed,
                // and any parsing error is swallowed.
                if(null != response && 1001 != response.getCode()) {
                    Bundle bizResult=null;
                    Bundle resultBundle = response.getResult();
                    if(null !=resultBundle){
                        bizResult = resultBundle.getBundle("result");
                    }

                    if(null != bizResult) {
                        try{
                            int errorCode = bizResult.getInt("code");
                            String errSubCode = bizResult.getString("subCode");
                            String errMsg = bizResult.getString("subMessage");
                            String ftoken = bizResult.getString("ftoken");
                            String alipayUserId = bizResult.getString("alipayUid");
                            int openResult = bizResult.getInt("openResult");
                            String cardExtInfo = bizResult.getString("cardExtInfo");
                            JSONObject cardExtInfoJSONObject = JSONObject.parseObject(cardExtInfo);

                            if(cardExtInfoJSONObject != null) {
                                String openCardSpiResult = cardExtInfoJSONObject.getString("openCardSpiResult");
                                String openCardErrorMessage = cardExtInfoJSONObject.getString("openCardErrorMessage");
                                JSONObject memberInfo = cardExtInfoJSONObject.getJSONObject("crmMemberInfo");
                                if(memberInfo != null) {
                                    String externalCardNo = memberInfo.getString("externalCardNo");
                                }
                            }
                        }catch(Exception e) {

                        }


                    }
                }
            }
            @Override
            public void onEvent(String s, String s2, Bundle bundle) {

            }
        });
    }

    /**
     * 调起会员刷脸登录
     * @param scene 使用场景
     * @param action 回调
     */
    public void callFaceLogin(String scene, Action3<Boolean, String, String> action) {
        // Gated by its own flag. postPageOp still returns early when enable is false.
        if(!Config.IOT_VICE_VIP_LOGIN) {
            return;
        }

        // Only the scene "login" counts as a login. Any other scene is reported as a binding.
        boolean finalForLogin = scene.equals("login");
        JSONObject facadeJsonObj = new JSONObject();
        JSONObject merchantInfoJsonObj = new JSONObject();

        // The merchant pid is read from the key-value store and defaults to "".
        merchantInfoJsonObj.put("pid", DbManager.INSTANCE.getKvDao().get("MCH_ALI_PID", ""));
        merchantInfoJsonObj.put("shop_id", ShopConfUtils.INSTANCE.getShopId());
        merchantInfoJsonObj.put("intent", scene);

        String authAppId = ShopConfUtils.INSTANCE.getAuthAppId();

        if(!TextUtils.isEmpty(authAppId)) {
            merchantInfoJsonObj.put("appId", authAppId);
        }

        // merchantInfo is nested as a JSON string inside the page parameters.
        facadeJsonObj.put("merchantInfo", merchantInfoJsonObj.toJSONString());

        postPageOp(PAGE_OPEN_BUSINESS_CARD, "show", facadeJsonObj.toJSONString(),
                new BPaaSCallback() {
                    @Override
                    public void onResponse(BPaaSResponse response) {
                        try {
                            Log.d(TAG, "callFaceLogin() called with: response = [" + response + "]");
                            if (response.getCode() == 1000) {
                                Logger.INSTANCE.log("callFaceLogin:" + JsonUtil.INSTANCE.toJson(response));

                                Bundle resultBundle = response.getResult();
                                Bundle bizResult = resultBundle.getBundle("result");

                                String subCode = bizResult.getString("subCode");

                                // When subCode equals Z6016 this branch is skipped and action is
                                // never invoked.
                                if (TextUtils.isEmpty(subCode) || !subCode.equals("Z6016")) {
                                    String extInfo = bizResult.getString("extInfo");

                                    try {
                                        JSONObject extInfoJsonObj = JSONObject.parseObject(extInfo);
                                        boolean isMember = extInfoJsonObj.getBooleanValue("member");
                                        if (isMember) {
                                            JSONObject memberInfoJsonObj = JSONObject.parseObject(extInfoJsonObj.getString("memberInfo"));
                                            // For scene "bind" the member's buyer_id is returned.
                                            // For other scenes vip_no is returned.
                                            String buyerUserId = memberInfoJsonObj.getString(scene.equals("bind") ? "buyer_id" : "vip_no");
                                            String sceneType = extInfoJsonObj.getString("loginType");

                                            // A loginType of MEMBER_LOGIN or MEMBER_OPEN_CARD is a
                                            // success. Any other loginType is a failure with a
                                            // toast.
                                            if("MEMBER_LOGIN".equals(sceneType)) {
                                                String sucDesc = "";

                                                // Only a login shows a toast. A binding succeeds
                                                // silently.
                                                if(finalForLogin) {
                                                    sucDesc = "会员登录成功";
                                                    toast(sucDesc);
                                                } else {
                                                    sucDesc = "会员绑定成功";
                                                }

                                                action.invoke(true, sucDesc, buyerUserId);
                                            } else if("MEMBER_OPEN_CARD".equals(sceneType)){
                                                // 开户成功
                                                toast("会员开卡成功");
                                                action.invoke(true, "会员开卡成功", buyerUserId);
                                            } else {
                                                // 登录失败
                                                String errDesc = "会员登录失败\n请联系收银员重试";
                                                toast(errDesc);
                                                action.invoke(false, errDesc, "");
                                            }
                                        } else {
                                            // A non-member result fails without showing a toast.
                                            String errDesc = "会员登录失败\n请联系收银员重试";
                                            action.invoke(false, errDesc, "");
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        String errDesc = "会员登录失败\n请联系收银员重试";
                                        toast(errDesc);
                                        action.invoke(false, errDesc, "");
                                    }
                                }
                            } else {
                                // 登录失败
                                String errDesc = "会员登录失败\n请联系收银员重试";
                                // Any response code other than 1000 reports the generic login
                                // failure.
                                toast(errDesc);
                                action.invoke(false, errDesc, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String message = e.getMessage();
                            // Outer exceptions show and return the raw exception message, which
                            // may be null.
                            toast(message);
                            action.invoke(false, message, "");
                        }
                    }

                    @Override
                    public void onEvent(String s, String s1, Bundle bundle) {

                    }
                });
    }

    public void cancelFaceLogin() {
        // Closes the member card page through a pop operation.
        pop(PAGE_OPEN_BUSINESS_CARD);
    }

    /**
     * 处理 bPaaS op.
     * @param page .
     * @param op   .
     * @param exec .
     */
    private void postPageOp(final String page, final String op, final String exec, final BPaaSCallback callback) {
        if(!enable) {
            return;
        }

        final Bundle bundle = new Bundle();
        bundle.putString("page", page);
        bundle.putString("operateType", op);

        // A null exec leaves out the params key. An empty string, as sent by pop, is still
        // included.
        if (exec != null) {
            bundle.putString("params", exec);
        }

        Log.d(TAG, "null() called with: page = [" + page + "], op = [" + op + "], params = [" + exec+ "]");

        // Sets a per-call IPC timeout of 5 * 60 * 1000 = 300000.
        bundle.putLong("__bpaas_ipc_timeout__", 5 * 60 * 1000L);

        // The service start is deferred to a task posted through TaskManager.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // 副屏模式下使用 dragonfly 容器执行
                if(Config.QT_VICE_MODE) {
                    // Config.QT_VICE_MODE is read when the task runs, not when the operation was
                    // requested.
                    bundle.putString("bpaasExecutor", "dragonfly");
                }

                BPaaSApi.getInstance().startBPaaSService(APP_ID, "BPaaSTemplatePosV1", bundle, new BPaaSCallback() {
                    @Override
                    public void onResponse(final BPaaSResponse response) {
                        // Results are posted again through TaskManager.post before the caller's
                        // callback runs. With a null callback, responses and events are dropped.
                        if (callback != null) {
                            TaskManager.INSTANCE.post(() -> callback.onResponse(response));
                        }
                    }

                    @Override
                    public void onEvent(String s, final String s1, final Bundle bundle) {
                        if (callback != null) {
                            TaskManager.INSTANCE.post(() -> callback.onEvent(s, s1, bundle));
                        }
                    }

                });
            }
        };

        TaskManager.INSTANCE.post(action);
    }

    private void postPageOp(final String page, final String op, final String exec) {
        if(!enable) {
            return;
        }

        Log.d(TAG, "null() called with: page = [" + page + "], op = [" + op + "], params = [" + exec+ "]");

        // Supplies a callback that only logs, so fire-and-forget operations still leave their
        // response in the log.
        postPageOp(page, op, exec, new BPaaSCallback() {
            @Override
            public void onResponse(BPaaSResponse response) {
                Log.d(TAG, "onResponse() called with: response = [" + response + "]");
            }

            @Override
            public void onEvent(String s, String s1, Bundle bundle) {
                Log.d(TAG, "onEvent() called with: s = [" + s + "], s1 = [" + s1 + "], bundle = [" + bundle + "]");
            }
        });
    }

    private void pop(String page) {
        // Sends the pop operation with empty params.
        postPageOp(page, "pop", "");
    }

    /**
     * These are the template page names sent as the page value in postPageOp. The facade and
     * serviceBox names are given inline.
     */
    private static final String PAGE_SKU = "sku";
    private static final String PAGE_FACE_VERIFY = "faceVerify";
    private static final String PAGE_QRCODE = "qrcode";
    private static final String PAGE_TOAST = "toast";
    private static final String PAGE_PAY_RESULT = "payResult";
    private static final String PAGE_OPEN_BUSINESS_CARD = "openBusinessCard";

    private String format(final String str) {
        return DecimalUtil.INSTANCE.format(str);
    }

    private String format(final float num) {
        return DecimalUtil.INSTANCE.format(num);
    }

    private int parse2fen(final String str) {
        // The string is parsed to a number and converted with parse2fen, and the result is
        // narrowed to int by a cast.
        return (int) DecimalUtil.INSTANCE.parse2fen(DecimalUtil.INSTANCE.parse(str));
    }

    private int parse2fen(final float num) {
        // The converted value is narrowed to int by a cast.
        return (int) DecimalUtil.INSTANCE.parse2fen(num);
    }

    private String getKvValue(String key) {
        // Returns "" when the key is missing from the key-value store.
        return DbManager.INSTANCE.getKvDao().get(key, "");
    }
}
