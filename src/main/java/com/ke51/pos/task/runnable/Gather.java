/*
 * Settles one order against a list of payment methods on a background task, reporting each settled
 * method to a GatherListener and to PayEventWatchers. go calls pay, which sorts the methods,
 * rejects one combination, and redeems shopping cards and coupons from the order's paymethod_list.
 * It then deducts member bonus points and walks payMethods, settling wallet, credit, deposit and
 * pass-through methods with blocking calls. A scan or face payment ends the walk by handing off to
 * onlinePay, whose asynchronous answer either completes the order or starts polling through
 * loopQuery with back-off from waitForQuery. cancel sets mReleased, which onlinePay, loopQuery and
 * the response callbacks check before going on.
 */
package com.ke51.pos.task.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.be.network.callback.CallBack;
import com.ke51.base.log.Logger;
import com.ke51.pos.AppUtil;
import com.ke51.pos.base.Config;
import com.ke51.pos.base.other.GatherListener;
import com.ke51.pos.base.other.IotPayEventWatcher;
import com.ke51.pos.base.other.PayEventWatcher;
import com.ke51.pos.model.bean.FeeInfo;
import com.ke51.pos.model.bean.OfflinePayDetail;
import com.ke51.pos.model.bean.PayResult;
import com.ke51.pos.model.bean.QueryCouponResultV2;
import com.ke51.pos.model.bean.RechargeResult;
import com.ke51.pos.model.bean.ShoppingCard;
import com.ke51.pos.model.bean.ShoppingCardPayResult;
import com.ke51.pos.model.bean.SyncOrderModel;
import com.ke51.pos.model.bean.UpdateBonusResult;
import com.ke51.pos.model.bean.VerifyCouponResult;
import com.ke51.pos.model.bean.VipPayResult;
import com.ke51.pos.model.bean.sxf.SXFRespPayResult;
import com.ke51.pos.module.event.ToastMsgEvent;
import com.ke51.pos.module.hardware.vice.ViceScreenManager;
import com.ke51.pos.module.hardware.vice.display.FacePayLoadingDisplay;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.order.model.Voucher;
import com.ke51.pos.module.sxf.SXFPayImpl;
import com.ke51.pos.module.tts.SpeechUtils;
import com.ke51.pos.task.Task;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.utils.CouponUtils;
import com.ke51.pos.utils.DateUtil;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.IotSignUtils;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.OrderEventHub;
import com.ke51.pos.utils.ParamsMap;
import com.ke51.pos.utils.Reporter;
import com.ke51.pos.utils.ShopConfUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Holds per-checkout state such as the retry counter, the released flag and the order number, so
 * one instance serves a single order's payment run.
 */
public class Gather extends VoidTask {

    public static final String TAG = "Gather";
    private static int sIntervalUpload = 3000 + 1000;

    /**
     * Cancelled before each new online request and again in cancel.
     */
    private Timer mTimer;
    private Context mContext;
    private GatherListener mListener;
    /**
     * Reset to false before each online request, and set to true as soon as the pay endpoint
     * answers or the request fails.
     */
    boolean isStopPay = false;
    int payRequestNum = 0;

    private Order mOrder;
    /**
     * The list being settled, sorted in place by reSort. Entries settled by a blocking call are
     * removed during the walk, and the remaining list is what onPayComplete receives.
     */
    private ArrayList<PayMethod> payMethods;
    /**
     * Counts every back-off wait over the object's life and is never reset, so polling for a later
     * payment on the same Gather starts at the longer delays.
     */
    private int mQueryRetryCount;
    /**
     * Set once by cancel. After that, onlinePay and loopQuery return at once and the offline pay,
     * query and face-verify callbacks ignore late answers.
     */
    private boolean mReleased;
    private Handler mHandler;
    private String mOrderNo;
    /**
     * cancel cancels each task in this list and then empties it.
     */
    private List<Task> mListRunningTask;
    /**
     * Receives onCall, onPaySuc and onPayFail for this order. An IotPayEventWatcher is added first
     * when Config.IOT_VICE_SCHEME_V2 is on.
     */
    private List<PayEventWatcher> mListEventWatcher;
    private ViceScreenManager mViceScreenMng;

    private FacePayLoadingDisplay facePayLoadingDisplay;

    /**
     * Wraps the single method in a new ArrayList because pay sorts the list and removes entries
     * from it, which the fixed-size list from Collections.singletonList would reject.
     */
    public Gather(Order order, PayMethod pay, GatherListener listener, Context mContext) {
        this(order, new ArrayList<>(Collections.singletonList(pay)), listener, mContext);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the sorting and removals done by pay
     * are visible to the caller. The order number is read once here and used for every request.
     */
    public Gather(Order order, ArrayList<PayMethod> payMethod, GatherListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
        this.payMethods = payMethod;
        this.mOrder = order;
        mOrderNo = order.getNo();
        mViceScreenMng = ViceScreenManager.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        mListRunningTask = new ArrayList<>();
        mListEventWatcher = new ArrayList<>();

        if (Config.IOT_VICE_SCHEME_V2) {
            mListEventWatcher.add(new IotPayEventWatcher());
        }

        // The pre-payment report is sent at construction, before go ever runs.
        Reporter.get().payProOrderPre(order);
    }

    /**
     * Watchers must be added before go to receive the onCall event sent at the start of the
     * payment walk.
     */
    public void addEventWather(PayEventWatcher watcher) {
        mListEventWatcher.add(watcher);
    }

    @Override
    public void go() {
        try {
            pay();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().commit("Gather任务异常", e.getMessage());
            onPayFail(e.getMessage());
        }
    }

    /**
     * Each early return follows an onPayFail or onPaySuc that has already told the listener the
     * outcome, so callers learn the result only through the listener.
     */
    private void pay() throws Exception {
        // Sorting comes first so that higher-ranked methods such as "存零" and member wallet
        // payments are settled before a scan or face payment ends the walk.
        reSort();
        check();
        // 如果有购物卡, 优先扣掉购物卡
        if (!consumeShoppingCard()) {
            return;
        }
        // 消费优惠券
        if (!consumeCoupon()) {
            return;
        }

        // Bonus deduction runs only for an unpaid bonus entry with a positive deduct_bonus, so an
        // entry already marked paid on an earlier run is not deducted twice.
        PayMethod bonusPay = mOrder.getBonusTradePay();
        Member member = mOrder.mMember;
        String orderNo = mOrderNo;
        if (null != bonusPay && !bonusPay.paid) {
            float deduct_num = bonusPay.deduct_bonus;
            float deduct_price = bonusPay.price;
            if (deduct_num > 0) {
                if (!mOrder.isLogined()) {
                    error("抵扣积分需先登录会员");
                }
                // 积分抵扣
                String card_no = member.getCard_no();
                if (TextUtils.isEmpty(card_no)) {
                    error("会员号为空");
                }
                // The bonus count is sent negated to deduct it. For example, deduct_bonus 100 with
                // price 1.00 sends bonus_num -100 and bonus_price 1.0.
                ParamsMap params = new ParamsMap()
                        .add("card_no", card_no)
                        .add("bonus_price", deduct_price)
                        .add("bonus_num", -deduct_num)
                        .add("order_no", orderNo);
                // A blocking call on the task thread. A null body is reported through error, and
                // an unsuccessful body through onPayFail with the server message.
                Response<UpdateBonusResult> response = wwjApi().updateBonus(params).execute();
                UpdateBonusResult result = response.body();
                if (null != result) {
                    if (!result.isSuccess()) {
                        onPayFail(result.getMsg());
                        return;
                    }
                    bonusPay.paid = true;
                    bonusPay.card_no = card_no;

                    // Outside supermarket mode, each product's trade_bonus is cleared before the
                    // discount is recounted, so the deducted points are not also applied as a
                    // per-product bonus.
                    for (OrderPro pro : mOrder.prolist) {
                        if (!ShopConfUtils.get().isSuperMarket()) {
                            pro.trade_bonus = 0.0f;
                        }
                    }
                    mOrder.recountDiscountPrice();
                } else {
                    error("会员积分抵扣失败");
                }

                // 积分抵扣后订单已付清时立即支付成功
                if (bonusPay.paid && mOrder.isPayup()) {
                    onPaySuc(bonusPay);
                    return;
                }
            }
        }

        // Watchers and the OrderEventHub hear about the sorted list before any method in it is
        // settled.
        onCallPay(payMethods);
        OrderEventHub.get().notify4Gather(mOrder, payMethods);
        // An explicit Iterator is used so that settled entries can be removed mid-walk without a
        // ConcurrentModificationException.
        Iterator<PayMethod> iterator = payMethods.iterator();
        while (iterator.hasNext()) {
            PayMethod pay = iterator.next();
            float price = pay.price;
            // A case that ends with return stops the whole walk, so methods ranked below a scan or
            // face payment are not visited by this loop. A case that ends with break moves on to
            // the next method.
            switch (pay.name) {
                case "余额支付": // 会员钱包
                case "会员挂账":
                    HashMap<String, String> params = new HashMap<>();
                    // A non-empty pay_no marks a method already settled, so it is reported as a
                    // success without a second server call. The break leaves only the switch, and
                    // the loop continues.
                    if (!TextUtils.isEmpty(pay.pay_no)) {
                        onPaySuc(pay);
                        break;
                    }
                    if (!mOrder.isLogined()) {
                        onPayFail("请先登录会员");
                        return;
                    }

                    boolean isWallet = true;
                    String card_no = member.getCard_no();
                    if (pay.name.equals("会员挂账")) {
                        isWallet = false;
                        pay.card_no = card_no;
                        // The credit request uses the keys vip_no, no and price, while the wallet
                        // request below uses card_no, order_no and a freshly generated pay_no.
                        params.put("vip_no", card_no);
                        pay.order_no = orderNo;
                        params.put("no", orderNo);
                        params.put("price", decimalUtil.trim2Str(price));

                        Response<VipPayResult> r = wwjApi().vipHangup(params).execute();
                        VipPayResult vipHangupResult = r.body();
                        if (null != vipHangupResult) {
                            if (vipHangupResult.isSuccess()) {
                                if (isWallet) {
                                    member.setWallet(decimalUtil.parse(member.getWallet()) - price);
                                }
                                if (!TextUtils.isEmpty(vipHangupResult.pay_no)) {
                                    pay.pay_no = vipHangupResult.pay_no;
                                }
                                // Removal comes before onPaySuc, and the break then continues the
                                // walk with the next method.
                                iterator.remove();
                                onPaySuc(pay);
                                break;
                            } else {
                                onPayFail(vipHangupResult.getMsg());
                                return;
                            }
                        } else {
                            onPayFail("网络不给力，请重试");
                            return;
                        }
                    } else {
                        // A new pay number with the "W" prefix is generated on every attempt for
                        // the wallet request.
                        params.put("pay_no", AppUtil.genPayNo("W"));
                        pay.card_no = card_no;
                        params.put("card_no", card_no);
                        pay.order_no = orderNo;
                        params.put("order_no", orderNo);
                        params.put("price", decimalUtil.trim2Str(price));

                        Response<VipPayResult> r = wwjApi().vipPay(params).execute();
                        VipPayResult vipPayResult = r.body();
                        if (null != vipPayResult) {
                            if (vipPayResult.isSuccess()) {
                                if (isWallet) {
                                    // Lowers the locally held wallet so the shown balance matches
                                    // without a reload. For example, a wallet of "50" and a price
                                    // of 12.5 leave 37.5.
                                    member.setWallet(decimalUtil.parse(member.getWallet()) - price);
                                }
                                if (!TextUtils.isEmpty(vipPayResult.pay_no)) {
                                    pay.pay_no = vipPayResult.pay_no;
                                }
                                iterator.remove();
                                onPaySuc(pay);
                                break;
                            } else {
                                onPayFail(vipPayResult.getMsg());
                                return;
                            }
                        } else {
                            onPayFail("网络不给力，请重试");
                            return;
                        }
                    }

                // Recorded as paid with no network call, and left in payMethods.
                case "银行POS支付":
                    onPaySuc(pay);
                    break;

                case "刷码支付": {
                    // The result comes back asynchronously, so after onlinePay the walk ends with
                    // return and completion arrives through onPayComplete or onPayError.
                    pay.is_barcode_pay = true;

                    HashMap<String, String> paramsMic = new HashMap<>();
                    paramsMic.put("price", decimalUtil.trim2Str(price));
                    paramsMic.put("auth_code", pay.auth_code);

                    // Product lines are attached only when the shop configuration asks for them,
                    // and are serialized by genProParams.
                    if (ShopConfUtils.get().getConf().needCommitProData()) {
                        String pro_list = genProParams(mOrder.prolist);
                        paramsMic.put("pro_list", pro_list);
                    }
                    paramsMic.put("order_no", orderNo);
                    onlinePay(pay, paramsMic);
                    return;
                }

                case "刷脸支付": {
                    // There are three routes for face payment, tried in order: the IOT vice-screen
                    // scheme with automatic coupon use, the QT vice mode (which needs an auth_code
                    // already captured), and the Ali smile face-verify task.
                    pay.is_face_pay = true;
                    if (Config.IOT_VICE_SCHEME_V2) {
                        String user_id = pay.openid;
                        if (!TextUtils.isEmpty(user_id)) {
                            try {
                                // 查券与核销共用同一组参数
                                ParamsMap couponParams = new ParamsMap().add("ali_user_id", user_id).add("order_no", orderNo).add("appid", "YOUR_APP_ID");
                                Response<QueryCouponResultV2> response = tp5Api().getCouponByNoCptV2(couponParams)
                                        .execute();
                                QueryCouponResultV2 result = response.body();
                                if (result.isSuccess() && result.getResult().size() > 0) {

                                    // From the coupons returned for this customer, one voucher is
                                    // chosen by CouponUtils.GetBestOne for this order and wrapped
                                    // as a voucher PayMethod.
                                    Voucher voucher = CouponUtils.GetBestOne(result.getResult(), mOrder);
                                    PayMethod voucherMethod = PayMethod.newVoucherPayMethod(voucher, mOrderNo);

                                    boolean isPayed = false;
                                    // A voucher already present in payMethods as a scanned coupon
                                    // raises an exception. The catch below logs it, and face
                                    // payment then goes ahead for the full price.
                                    for (PayMethod m : payMethods) {
                                        if (m.is_coupon && m.card_no.equals(voucher.getNo())) {
                                            isPayed = true;
                                            break;
                                        }
                                    }
                                    if (isPayed) {
                                        throw new Exception("优惠券已事先扫码：" + voucherMethod.name);
                                    }
                                    // The voucher is verified only when the face payment covers
                                    // its value. For example, a price of 30 with a 5 voucher
                                    // verifies it and leaves 25 to charge.
                                    if (price >= voucherMethod.price) {
                                        couponParams
                                                .add("no", voucherMethod.card_no)
                                                .add("total_fee", decimalUtil.parse2fen(mOrder.getTotalPrice()))
                                                .add("pay_method", "支付宝支付")
                                                .add("trade_no", mOrderNo);
                                        Response<VerifyCouponResult> responseV = tp5Api().verifyCouponV2(couponParams)
                                                .execute();
                                        VerifyCouponResult resultV = responseV.body();
                                        if (!resultV.isSuccess()) {
                                            throw new Exception(resultV.getMsg());
                                        }
                                        voucherMethod.paid = true;
                                        // When the voucher alone settles the order, the pending
                                        // face payment is cancelled on the device.
                                        if (mOrder.isPayup()) {
                                            // 金额足够不要启动刷脸
                                            BpsUtils.get().cancelFacePay();
                                        }
                                        onPaySuc(voucherMethod);
                                        EventBus.getDefault().post(new ToastMsgEvent("已为顾客自动核销一张优惠券：" + voucherMethod.name));

                                        BpsUtils.get().toast("已核销惠券：" + voucherMethod.name + ",优惠：" + decimalUtil.format(voucherMethod.price));

                                        pay.price = decimalUtil.trim(price - voucherMethod.price);
                                    }

                                    // When the voucher covers the whole face amount (for example,
                                    // price 5 and voucher 5), break leaves the switch, so neither
                                    // preMicroPay nor the return runs, and the walk continues.
                                    if (pay.price == 0) {
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.get().commit("自动核销优惠券失败：" + e.getMessage());
                            }
                        }
                        // Charges pay.price, which may already have been lowered by an
                        // automatically verified voucher.
                        preMicroPay(pay);

                    } else if (Config.QT_VICE_MODE) {
                        if (!TextUtils.isEmpty(pay.auth_code)) {
                            preMicroPay(pay);
                        } else {
                            error("暂不支持");
                        }
                    } else if (ShopConfUtils.get().isAliFacePayEnabled()) {
                        aliSmileFacePay(pay);
                    }
                    return;
                }

                case "数字人民币":
                    error("暂不支持");
                    break;

                case "云Mis刷卡": // 云MIS刷卡
                    error("暂不支持");
                    break;

                case "云Mis刷码":
                    error("暂不支持");
                    break;

                // "存零" puts cash change into the member's wallet through a recharge on
                // pay.card_no. It needs a logged-in member, and on success it calls
                // onChangeToWalletSucceed instead of onPaySuc.
                case "存零":
                    if (!mOrder.isLogined()) {
                        String msg = "存零必须先登录会员";
                        onPayFail(msg);
                        return;
                    }

                    HashMap<String, String> rechargeParams = new HashMap<>();
                    rechargeParams.put("recharge_id", "0");
                    rechargeParams.put("card_no", pay.card_no);
                    String pricestr = String.valueOf(price);
                    // The pay detail is built as JSON text by concatenation. For example, a price
                    // of 3.5 gives {"pay_method":"现金支付","price":"3.5"}.
                    String curPayDetail = "{\"pay_method\":\"现金支付\",\"price\":\"" + pricestr + "\"}";
                    rechargeParams.put("original_price", pricestr);
                    rechargeParams.put("pay_detail", curPayDetail);

                    Response<RechargeResult> rechargeResult = wwjApi().recharge(rechargeParams).execute();
                    RechargeResult rr = rechargeResult.body();
                    if (rr != null) {
                        if (rr.isSuccess()) {
                            iterator.remove();

                            // Raises the local wallet by the stored amount. For example, a wallet
                            // of "10" with 3.5 stored becomes 13.5.
                            member.setWallet(decimalUtil.parse(member.getWallet()) + price);
                            mListener.onChangeToWalletSucceed();
                            break;
                        } else {
                            onPayFail(rr.getMsg());
                            return;
                        }
                    } else {
                        String msg = "网络不给力";
                        onPayFail(msg);
                        return;
                    }

                // Falls through to the next case, so both platform payments are removed from the
                // list and reported as paid with no server call.
                case "抖音支付":

                case "美团支付":
                    iterator.remove();
                    onPaySuc(pay);
                    break;

                // Any other name, cash for instance, is reported as paid and kept in payMethods,
                // and the walk moves on.
                default:
                    Log.i(TAG, "name = " + pay.name);
                    // 非三方支付时，直接进入下一次收银
                    onPaySuc(pay);
                    break;
            }
        }
    }

    /**
     * Builds the same parameters as the scan case but takes the price from pay.price, so a voucher
     * deduction made just before is respected.
     */
    private void preMicroPay(PayMethod pay) {
        HashMap<String, String> paramsMic = new HashMap<>();
        if (ShopConfUtils.get().getConf().needCommitProData()) {
            String pro_list = genProParams(mOrder.prolist);
            paramsMic.put("pro_list", pro_list);
        }
        paramsMic.put("auth_code", pay.auth_code);
        paramsMic.put("price", decimalUtil.trim2Str(pay.price));
        paramsMic.put("order_no", mOrderNo);
        onlinePay(pay, paramsMic);
    }

    /**
     * 没有优惠或抹零之前，第三方被动支付前可以刷页面
     */
    private boolean needRefreshUI() {
        // Float equality is used, so the refresh is allowed only when both change and saved
        // amounts are exactly zero.
        return mOrder.change_price == 0 && mOrder.save_price == 0;
    }

    /**
     * Rejects, through error, a list that holds both "刷码支付" and "云Mis刷码". Any other mix passes.
     */
    private void check() throws Exception {
        boolean rJB = false;
        boolean rYMis = false;

        for (PayMethod pay : payMethods) {
            String name = pay.name;
            if (name.equals("刷码支付")) {
                rJB = true;
            } else if (name.equals("云Mis刷码")) {
                rYMis = true;
            }
        }

        if (rJB && rYMis) {
            error("刷码支付不能同云Mis刷码组合支付");
        }
    }

    /**
     * @return 是否继续支付
     */
    private boolean consumeCoupon() throws IOException {
        // Reads unpaid coupon entries from the order's paymethod_list, not from payMethods. One
        // entry without a card number aborts the whole step before any coupon is verified.
        ArrayList<PayMethod> couponMethods = new ArrayList<>();
        for (PayMethod pay : mOrder.paymethod_list) {
            String name = pay.name;
            if (pay.is_coupon && pay.type.equals("优惠") && !pay.paid) {
                if (TextUtils.isEmpty(pay.card_no)) {
                    onPayFail("错误的优惠券号");
                    return false;
                }
                couponMethods.add(pay);
            }
        }

        if (couponMethods.size() > 0) {

            ParamsMap paramsMap = new ParamsMap()
                    .add("appid", "YOUR_APP_ID")
                    .add("order_no", mOrderNo);

            // Each coupon is verified with its own blocking request. If a later one fails, the
            // earlier ones stay verified, marked paid and removed from the order.
            for (PayMethod pay : couponMethods) {
                paramsMap.add("no", pay.card_no);

                Response<VerifyCouponResult> response = tp5Api().verifyCouponV2(paramsMap).execute();
                VerifyCouponResult result = response.body();
                if (result == null || result.getResult() == null) {
                    onPayFail("优惠券核销失败：" + pay.name);
                    return false;
                }
                if (!result.isSuccess()) {
                    onPayFail(result.getMsg());
                    return false;
                }

                pay.paid = true;
                // The removal targets paymethod_list while this loop walks the separate
                // couponMethods list, so the iteration is not disturbed.
                mOrder.paymethod_list.remove(pay);
                onPaySuc(pay);
            }
        }

        return true;
    }

    /**
     * Returns false after reporting a failure through onPayFail. Returns true when there is no
     * shopping card to charge or all cards were charged in one request.
     */
    private boolean consumeShoppingCard() throws IOException {
        ArrayList<PayMethod> shoppingCardMethods = new ArrayList<>();
        for (PayMethod pay : mOrder.paymethod_list) {
            String name = pay.name;
            if (((name.equals("购物卡") || name.equals("购物卡赠送金")) && pay.type.equals("支付")) && !pay.paid) {
                if (TextUtils.isEmpty(pay.card_no)) {
                    onPayFail("错误的购物卡号");
                    return false;
                }
                shoppingCardMethods.add(pay);
            }
        }

        if (shoppingCardMethods.size() > 0) {

            // 相同卡号的需合并同一张卡
            HashMap<String, HashMap<String, Object>> tempList = new HashMap<>();
            for (PayMethod pay : shoppingCardMethods) {
                String cardNo = pay.card_no;
                String name = pay.name;
                float price = pay.price;
                if (!tempList.containsKey(cardNo)) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("card_no", cardNo);
                    item.put("price", 0);
                    item.put("handsel_price", 0);
                    tempList.put(cardNo, item);
                }

                HashMap<String, Object> tempItem = tempList.get(cardNo);
                if (name.equals("购物卡赠送金")) {
                    // The starting value is an Integer 0 and later values are Floats, so the
                    // stored value is read back through Number.
                    tempItem.put("handsel_price", ((Number) tempItem.get("handsel_price")).floatValue() + price);
                } else {
                    tempItem.put("price", ((Number) tempItem.get("price")).floatValue() + price);
                }
            }

            // All merged cards go to the server in a single card_info JSON array, so the cards are
            // charged together or not at all from this client's view.
            ParamsMap paramsMap = new ParamsMap()
                    .add("card_info", JsonUtil.INSTANCE.toJson(tempList.values()))
                    .add("no", mOrderNo);
            paramsMap
                    .add("appid", "YOUR_APP_ID")
                    .add("staff_id", ShopConfUtils.get().getStaffInfo().getId());
            Response<ShoppingCardPayResult> response = tp5Api().shoppingCardPay(paramsMap).execute();
            ShoppingCardPayResult shoppingCardResult = response.body();
            if (shoppingCardResult == null || shoppingCardResult.getResult() == null) {
                String msg = "购物卡消费失败";
                if (shoppingCardResult != null && !TextUtils.isEmpty(shoppingCardResult.getMsg())) {
                    msg = shoppingCardResult.getMsg();
                }
                onPayFail(msg);
                return false;
            }

            if (!shoppingCardResult.isSuccess()) {
                String msg = shoppingCardResult.getMsg();
                onPayFail(msg);
                return false;
            }
            // Shopping card entries are removed from the order's list only after the server call
            // succeeds, so a failure above leaves them in paymethod_list.
            mOrder.paymethod_list.removeAll(shoppingCardMethods);
            boolean mulitpleCard = false; // 有多张购物卡
            float shoppingCardPrice = 0;
            float shoppingCardHandselPrice = 0;
            String name = "";
            String lastCardNo = "";
            // Totals are kept apart for card money and gift money, and lastCardNo ends as the
            // number on the last non-gift entry.
            for (PayMethod m : shoppingCardMethods) {
                if (m.name.equals("购物卡赠送金")) {
                    shoppingCardHandselPrice += m.price;
                } else {
                    shoppingCardPrice += m.price;
                    lastCardNo = m.card_no;
                }
            }

            // The assignment inside the argument list also sets name, which is later reused for
            // the gift-money entry.
            PayMethod payShoppingCard = new PayMethod(name = "购物卡", decimalUtil.trim(shoppingCardPrice));
            payShoppingCard.pay_no = shoppingCardResult.getResult().no;
            if (shoppingCardResult.getResult().info != null) {
                payShoppingCard.balance = "";
                int size = shoppingCardResult.getResult().info.size();
                // With more than one card in the response, each card's line also shows its
                // consumption and lines are joined with CRLF. A single card shows only its
                // balances.
                mulitpleCard = size > 1;
                for (int i = 0; i < size; i++) {
                    ShoppingCard c = shoppingCardResult.getResult().info.get(i);
                    payShoppingCard.balance += String.format("  卡号:%s，余额:%s", c.no, decimalUtil.format(c.getPrice()));
                    if (c.getGiftPrice() > 0) {
                        payShoppingCard.balance += "，赠送金余额:" + decimalUtil.format(c.getGiftPrice());
                    }
                    if (mulitpleCard) {
                        for (PayMethod p : shoppingCardMethods) {
                            // Consumption is taken from the first entry with this card number,
                            // whichever of the two names that entry has.
                            if (p.card_no.equals(c.no)) {
                                payShoppingCard.balance += "，消费:" + decimalUtil.format(p.price);
                                break;
                            }
                        }
                    }
                    payShoppingCard.card_no += c.no;
                    if (mulitpleCard && i != size - 1) {
                        payShoppingCard.balance += "\r\n";
                    }
                }
                // The combined entry is marked paid only when the response carries card info.
                payShoppingCard.paid = true;
            }

            boolean refresh = needRefreshUI();
            // When a gift-money entry follows, the refresh flag goes only with that second
            // onPayAdded, so the UI refreshes once after both entries.
            mListener.onPayAdded(payShoppingCard, refresh && shoppingCardHandselPrice <= 0);

            // Gift money is recorded as its own paid method, sharing the server pay number with
            // the card entry.
            if (shoppingCardHandselPrice > 0) {
                // 赠送金作为一种支付方式, 计入明细
                name = "购物卡赠送金";
                PayMethod payGiveShoppingCard = new PayMethod(name, decimalUtil.trim(shoppingCardHandselPrice));

                if (mulitpleCard) {
                    payGiveShoppingCard.balance = "  卡号:" + lastCardNo;
                }
                payGiveShoppingCard.pay_no = shoppingCardResult.getResult().no;
                payGiveShoppingCard.card_no = lastCardNo;
                payGiveShoppingCard.paid = true;
                mListener.onPayAdded(payGiveShoppingCard, refresh);
            }
        }
        return true;
    }

    /**
     * Runs face verification as a separate task. Its callbacks do nothing after release, and on a
     * face token they charge through onlinePay with the token as auth_code and the user id stored
     * as openid.
     */
    private void aliSmileFacePay(PayMethod pay) {
        TaskManager.get().addTask(new AliFaceVerifyTask(pay.price) {
            @Override
            public void onError(String msg) {
                if (Gather.this.mReleased) return;
                Gather.this.onPayFail(msg);
            }

            @Override
            public void onGetFaceToken(String facetoken, String user_id, boolean isSpecialCaptainMode) {
                if (Gather.this.mReleased) return;
                pay.auth_code = facetoken;
                pay.openid = user_id;
                HashMap<String, String> paramsMic = new HashMap<>();
                if (ShopConfUtils.get().getConf().needCommitProData()) {
                    String pro_list = genProParams(mOrder.prolist);
                    paramsMic.put("pro_list", pro_list);
                }
                paramsMic.put("auth_code", pay.auth_code);
                paramsMic.put("price", decimalUtil.trim2Str(pay.price));
                // pay_scene is added only outside the special captain mode.
                if (!isSpecialCaptainMode) {
                    paramsMic.put("pay_scene", "security_code");
                }
                paramsMic.put("order_no", mOrderNo);
                onlinePay(pay, paramsMic);
            }

            @Override
            public void onLoginSucceed() {

            }

            @Override
            public void onOffline() {

            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this helper is ready for every method
     * even though it is declared here.
     */
    private DecimalUtil decimalUtil = DecimalUtil.INSTANCE;

    /**
     * On the union-pay channel, each product is converted to SyncOrderModel.Pro from
     * mOrder.prolist and that list is serialized. Otherwise the list given as the argument is
     * serialized as is.
     */
    private String genProParams(ArrayList<OrderPro> list) {
        ArrayList<SyncOrderModel.Pro> proList = new ArrayList<>();
        if (ShopConfUtils.get().getConf().isUnionPayChannel()) {
            for (OrderPro pro : mOrder.prolist) {
                proList.add(new SyncOrderModel.Pro(pro));
            }
            return JsonUtil.INSTANCE.toJson(proList);
        }
        return JsonUtil.INSTANCE.toJson(list);
    }

    /**
     * Blocks for a delay that grows with the retry count: 1500 ms on the first wait, 1000 on the
     * second and third, 2000 on the fourth to sixth, then 3000. The first six waits total 9500 ms.
     */
    private void waitForQuery() {
        mQueryRetryCount++;
        int sleepMillis = 0;
        if (mQueryRetryCount == 1) {
            sleepMillis = 1500;
        } else if (mQueryRetryCount <= 3) {
            sleepMillis = 1000;
        } else if (mQueryRetryCount <= 6) {
            sleepMillis = 2000;
        } else {
            sleepMillis = 3000;
        }
        sleep(sleepMillis);
    }

    /**
     * Sorts in descending rank, so that ["刷码支付", "余额支付", "存零"] becomes "存零", "余额支付", "刷码支付".
     * Collections.sort is stable, so names of equal rank (including all unlisted ones and "银行卡支付",
     * all ranked 0) keep their input order.
     */
    private void reSort() {
        Collections.sort(payMethods, new Comparator<PayMethod>() {

            @Override
            public int compare(PayMethod o1, PayMethod o2) {
                int o1v = o1.name.equals("存零") ? 10
                        : o1.name.equals("购物卡") ? 9
                        : o1.name.equals("会员挂账") ? 8
                        : o1.name.equals("余额支付") ? 6
                        : o1.name.equals("银行卡支付") ? 0
                        : o1.name.equals("购物卡赠送金") ? 4
                        : o1.name.equals("云Mis刷码") ? 2
                        : o1.name.equals("刷码支付") ? 1
                        : 0;
                int o2v = o2.name.equals("存零") ? 10
                        : o2.name.equals("购物卡") ? 9
                        : o2.name.equals("会员挂账") ? 8
                        : o2.name.equals("余额支付") ? 6
                        : o2.name.equals("银行卡支付") ? 0
                        : o2.name.equals("购物卡赠送金") ? 4
                        : o2.name.equals("云Mis刷码") ? 2
                        : o2.name.equals("刷码支付") ? 1
                        : 0;
                // The ranks range from 0 to 10, so plain subtraction cannot overflow.
                return o2v - o1v;
            }
        });
    }

    /**
     * This form is also used for retries after a network failure, so the signature is recomputed
     * on each attempt and ali_pay_sign is added only when signing returns a non-empty value.
     */
    private void onlinePay(PayMethod pay, HashMap<String, String> params) {
        final String s = IotSignUtils.get().sign(pay.isFacePay(), params.get("auth_code"), params.get("price"));
        if (!TextUtils.isEmpty(s)) {
            params.put("ali_pay_sign", s);
        }
        onlinePay(pay, params, null);
    }

    /**
     * A cancelled Gather sends nothing. Otherwise the per-request state is reset and the method
     * and request are reported before sending.
     */
    private void onlinePay(PayMethod pay, HashMap<String, String> params, MicroPayListener listener) {
        if (mReleased) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        isStopPay = false;
        payRequestNum = 0;
        Reporter.get().payProOrderMethodPre(mOrder, pay);
        Reporter.get().payProOrderRequest(mOrder, params);
        startPay(pay, params, listener);
    }

    private void startPay(PayMethod pay, HashMap<String, String> params, MicroPayListener listener) {

        // 如果是内置版本
        if (Config.APPLICATION_SXF || AppUtil.isSXFDirect()) {
            if (pay.name.equals("刷码支付") || pay.name.equals("刷脸支付")) {
                sxfPay(pay, params, listener);
                return;
            }
        }

        wwjApi().offlinePay(params).enqueue(new CallBack<OfflinePayDetail>() {
            @Override
            public void success(OfflinePayDetail result) {
                if (mReleased) return;
                isStopPay = true;
                if (result.isSuccess()) {
                    paySuccess(result, pay, params, listener);
                } else if (result.needQuery()) {
                    mListener.onPayLoopQuery(result.getMsg());
                    waitForQuery();
                    loopQuery(pay, result.getPay_no());
                } else {
                    if (null != listener) listener.onFailed();
                    onPayFail(result.getMsg());
                    Logger.get().commit(" 刷码支付错误:" + mOrderNo, params, result);
                }
            }

            @Override
            public void failure(Throwable e) {
                // After a network failure the same parameters, with the same order number and auth
                // code, are sent again after a back-off wait. This repeats until an answer arrives
                // or cancel stops onlinePay.
                isStopPay = true;
                mListener.onPayLoopQuery("网络异常，如果顾客已支付，请不要关闭此窗口，等待支付结果");
                Logger.get().commit(" 刷码支付异常:" + mOrderNo, params);
                waitForQuery();
                onlinePay(pay, params);
            }
        });
    }

    private void sxfPay(PayMethod pay, HashMap<String, String> params, MicroPayListener listener) {
        // Builds the trade number from a 14-digit timestamp with its first two digits dropped,
        // then the shop id, then nextInt(900) + 100, which is always three digits from 100 to 999.
        String outTradeNo = DateUtil.INSTANCE.date2String(new Date(), "yyyyMMddHHmmss").substring(2);
        outTradeNo += ShopConfUtils.get().getShopId();
        outTradeNo += (new Random().nextInt(900) + 100); // 订单号后三位用随机数
        new SXFPayImpl(mContext, pay, outTradeNo, params) {
            @Override
            public void handleFail(SXFRespPayResult sxfRespPayResult) {
                if (null != listener) listener.onFailed();
                if (sxfRespPayResult != null) {
                    Log.i("onlinePay", "fail sxfResult = " + JsonUtil.INSTANCE.toJson(sxfRespPayResult));
                }
                String msg = sxfRespPayResult != null ? sxfRespPayResult.getBizMsg() : "支付失败";
                Gather.this.onPayFail(msg);
            }

            @Override
            public void handleSuccess(SXFRespPayResult sxfRespPayResult) {
                String payType = sxfRespPayResult.getPayType();
                String payMethod = "";
                // Maps the channel's pay type code to the stored method name. Any other code gives
                // a generic name, so payMethod is never empty and the voice step always runs.
                if ("01".equals(payType)) {
                    payMethod = "支付宝支付";
                } else if ("02".equals(payType)) {
                    payMethod = "微信支付";
                } else if ("03".equals(payType)) {
                    payMethod = "银联支付";
                } else if ("04".equals(payType)) {
                    payMethod = "数字人民币支付";
                } else {
                    payMethod = "支付";
                }

                if (!TextUtils.isEmpty(payMethod)) {
                    Gather.this.speakVoice(payMethod, params.get("auth_code"), pay);
                }
                // 以下属性很重要
                pay.pay_no = sxfRespPayResult.getOrderNo();
                pay.transactionId = sxfRespPayResult.getTransactionId();
                pay.refundNo = sxfRespPayResult.getRefundNo();
                pay.order_no = Gather.this.mOrderNo;
                pay.name = payMethod;
                pay.pay_json_result = JsonUtil.INSTANCE.toJson(sxfRespPayResult);
                pay.discount = sxfRespPayResult.getSettleAmt();

                if (null != listener) listener.onPaySucceed();
                Reporter.get().payProOrderResponse(Gather.this.mOrder, pay);
                Gather.this.mListener.onPayComplete(Gather.this.payMethods);
            }
        }.payOrder();
    }

    /**
     * When IotSignUtils is enabled, the payment is reported there and nothing is spoken. Otherwise
     * speech runs only if the shop enables voice after payment, and it names Alipay, WeChat or
     * neither.
     */
    private void speakVoice(String payMethod, String value, PayMethod pay1) {
        Log.i("speakVoice", "<<< pay1 = " + pay1.name + "  payMethod = " + payMethod);
        Log.i("speakVoice", "<<< value = " + value);
        Log.i("speakVoice", "<<< IotSignUtils.get().enable() = " + IotSignUtils.get().enable());

        if (IotSignUtils.get().enable()) {
            IotSignUtils.get().report(pay1.name.contains("刷脸"), value);
        } else if (ShopConfUtils.get().playVoiceAfterPay()) {
            if (payMethod.contains("支付宝")) {
                SpeechUtils.get().speak("支付宝收款" + DecimalUtil.INSTANCE.subZeroAndDot(pay1.price) + "元");
            } else if (payMethod.contains("微信")) {
                SpeechUtils.get().speak("微信收款" + DecimalUtil.INSTANCE.subZeroAndDot(pay1.price) + "元");
            } else {
                SpeechUtils.get().speak("收款" + DecimalUtil.INSTANCE.subZeroAndDot(pay1.price) + "元");
            }
        }
        Log.i("speakVoice", ">>>");
    }

    /**
     * Copies the server's fee details and, if present, its settled price onto the method,
     * announces the payment, overwrites pay number, name, openid and discount from the response,
     * and then completes with the whole payMethods list.
     */
    private void paySuccess(OfflinePayDetail result, PayMethod pay, HashMap<String, String> params, MicroPayListener listener) {
        // 手续费
        FeeInfo feeInfo = result.getFee_info();
        if (null != feeInfo) {
            pay.fee = decimalUtil.parse(feeInfo.getFee());
            pay.fee_back_price = decimalUtil.parse(feeInfo.getFee_back_price());
        }

        if (!TextUtils.isEmpty(result.price)) pay.price = decimalUtil.trim(result.price);

        String payMethod = result.getPay_method();
        if (!TextUtils.isEmpty(payMethod)) {
            if (payMethod.contains("支付宝")) {
                String value = params.get("auth_code");
                IotSignUtils.get().report(pay.name.contains("刷脸"), value);
            }
            if (ShopConfUtils.get().playVoiceAfterPay()) {
                if (payMethod.contains("支付宝")) {
                    // The Alipay amount is spoken unless this is a face payment under
                    // Config.IOT_VICE_SCHEME.
                    if (!pay.is_face_pay || !Config.IOT_VICE_SCHEME) {
                        SpeechUtils.get().speak("支付宝收款" + decimalUtil.subZeroAndDot(pay.price) + "元");
                    }
                } else if (payMethod.contains("微信")) {
                    SpeechUtils.get().speak("微信收款" + decimalUtil.subZeroAndDot(pay.price) + "元");
                }
            }
        }

        pay.pay_no = result.getPay_no();
        pay.name = payMethod;
        pay.openid = result.openid; // 刷脸会取openid
        pay.discount = result.discount_price;
        Reporter.get().payProOrderResponse(mOrder, pay);
        if (null != listener) listener.onPaySucceed();
        mListener.onPayComplete(payMethods);
    }

    /**
     * Polls the payment by pay number. A pending answer or a network failure waits and polls again
     * with no retry limit, so polling ends only on success, a definite failure, or cancel.
     */
    private void loopQuery(PayMethod pay, String pay_no) {
        if (mReleased) return;
        Reporter.get().payProOrderMethodLooper(mOrder, pay);
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_no", pay_no);

        wwjApi().offlineQuery(params).enqueue(new CallBack<PayResult>() {
            @Override
            public void success(PayResult result) {
                if (mReleased) return;
                if (result.isSuccess()) {
                    // 手续费
                    FeeInfo feeInfo = result.fee_info;
                    if (null != feeInfo) {
                        pay.fee = decimalUtil.parse(feeInfo.getFee());
                        pay.fee_back_price = decimalUtil.parse(feeInfo.getFee_back_price());
                    }

                    String payMethod = result.pay_method;
                    if (!TextUtils.isEmpty(payMethod)) {
                        if (payMethod.contains("支付宝")) {
                            // No request map exists here, so the auth code stored on the method is
                            // reported.
                            String value = pay.auth_code;
                            IotSignUtils.get().report(pay.name.contains("刷脸"), value);
                        }
                        if (ShopConfUtils.get().playVoiceAfterPay()) {
                            if (payMethod.contains("支付宝")) {
                                if (!pay.is_face_pay || !Config.IOT_VICE_SCHEME) {
                                    SpeechUtils.get().speak("支付宝收款" + decimalUtil.subZeroAndDot(pay.price) + "元");
                                }
                            } else if (payMethod.contains("微信")) {
                                SpeechUtils.get().speak("微信收款" + decimalUtil.subZeroAndDot(pay.price) + "元");
                            }
                        }
                    }
                    // Unlike paySuccess, a polled success keeps the original price and does not
                    // update openid or discount.
                    pay.name = payMethod;
                    pay.pay_no = result.pay_no;
                    Reporter.get().payProOrderLooperResponse(mOrder, pay);
                    mListener.onPayComplete(payMethods);
                } else if (result.needQuery()) {
                    mListener.onPayLoopQuery("用户正在支付中..");
                    waitForQuery();
                    loopQuery(pay, pay_no);
                } else {
                    onPayFail(result.getMsg());
                }
            }

            @Override
            public void failure(Throwable e) {
                waitForQuery();
                loopQuery(pay, pay_no);
                Logger.get().commit(" 轮单请求失败:" + mOrderNo, pay_no);
            }
        });
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void cancel() {
        if (!mReleased) {
            if (mOrder != null) {
                Reporter.get().payProOrderCancel(mOrder);
            }
            mReleased = true;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        for (Task t : mListRunningTask) {
            t.cancel();
        }
        mListRunningTask.clear();
    }

    @Override
    public void onOffline() {

    }

    /**
     * An optional per-request callback. The two-argument onlinePay passes null, so each call on it
     * is guarded by a null check.
     */
    public interface MicroPayListener {
        void onPaySucceed();

        void onFailed();
    }

    /**
     * Tells each watcher that payment is starting, with the order and the sorted method list.
     */
    private void onCallPay(ArrayList<PayMethod> payMethods) {
        Order order = this.mOrder;
        List<PayEventWatcher> li = this.mListEventWatcher;
        if (null != li && li.size() > 0) {
            for (PayEventWatcher w : li) {
                w.onCall(order, payMethods);
            }
        }
    }

    private void onPayQuery(PayMethod paymethod, String msg) {
        GatherListener listener = this.mListener;
        if (listener != null) {
            listener.onPayLoopQuery(msg);
        }

        Order order = this.mOrder;
        List<PayEventWatcher> li = this.mListEventWatcher;
        if (null != li && li.size() > 0) {
            for (PayEventWatcher w : li) {
                w.onPayQuery(order, msg);
            }
        }
    }

    /**
     * Tells the listener first and the watchers second, and is the single path by which each
     * failure here reaches the caller.
     */
    private void onPayFail(String msg) {
        GatherListener listener = this.mListener;
        if (listener != null) {
            listener.onPayError(msg);
        }

        Order order = this.mOrder;
        List<PayEventWatcher> li = this.mListEventWatcher;
        if (null != li && li.size() > 0) {
            for (PayEventWatcher w : li) {
                w.onPayFail(order, msg);
            }
        }
    }

    /**
     * Speech and onPayAdded need a listener, but watchers are notified even without one.
     */
    private void onPaySuc(PayMethod paymethod) {

        if (null != mListener) {

            if (ShopConfUtils.get().playVoiceAfterCash()) {
                if (paymethod.name.contains("现金")) {
                    // With change due, the spoken received amount adds the change back onto the
                    // entry's price. For example, a price of 95 with change 5 speaks a receipt of
                    // 100 and then change of 5.
                    if (mOrder.change_price > 0) {
                        float totalCash = mOrder.change_price + paymethod.price;
                        SpeechUtils.get().speak("现金收款" + decimalUtil.subZeroAndDot(totalCash) + "元");
                        SpeechUtils.get().speak("找零" + decimalUtil.subZeroAndDot(mOrder.change_price) + "元");
                    } else {
                        SpeechUtils.get().speak("现金收款" + decimalUtil.subZeroAndDot(paymethod.price) + "元");
                    }
                }
            }

            // Methods whose name contains "记账" are spoken with their own name and amount whatever
            // the cash voice setting is.
            if (paymethod.name.contains("记账")) {
                SpeechUtils.get().speak(paymethod.name + decimalUtil.subZeroAndDot(paymethod.price) + "元");
            }

            mListener.onPayAdded(paymethod, needRefreshUI());
        }

        Order order = this.mOrder;
        List<PayEventWatcher> li = this.mListEventWatcher;
        if (null != li && li.size() > 0) {
            for (PayEventWatcher w : li) {
                w.onPaySuc(order);
            }
        }
    }
}
