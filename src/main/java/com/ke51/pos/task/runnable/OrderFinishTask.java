/*
 * Finishes a paid order: notifies listeners, stamps creation and finish times and staff, saves the
 * order under a fixed key, then works on a copy for everything that follows. The copy may get a
 * 13-digit shoppe barcode. The cash drawer is then opened if needed, and two background tasks are
 * queued. One updates stock totals. The other updates the member's bonus, sends the display
 * message, requests promotional coupons, prints the ticket and syncs the order. That sync is
 * recorded in a local table as state 0, then set to 1 on success or -1 on failure.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;
import android.util.Log;

import com.be.network.callback.CallBack;
import com.ke51.pos.AppUtil;
import com.ke51.pos.base.Config;
import com.ke51.pos.model.bean.ReportCouponResultV2;
import com.ke51.pos.model.bean.SyncOrderModel;
import com.ke51.pos.model.bean.SyncOrderResult;
import com.ke51.pos.model.bean.VipPayInfoRequest;
import com.ke51.pos.model.bean.VipPayInfoResult;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.db.table.OrderPaySync;
import com.ke51.pos.module.hardware.cashbox.CashBoxManager;
import com.ke51.pos.module.hardware.osd.OsdManager;
import com.ke51.pos.module.hardware.printer.PrintManager;
import com.ke51.pos.module.order.model.Coupon;
import com.ke51.pos.module.order.model.CouponBundle;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderDetail;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.module.promotion.PromotionCoupon;
import com.ke51.pos.module.promotion.PromotionManager;
import com.ke51.pos.module.setting.setting.PayConfig;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.utils.EncryptUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.OrderEventHub;
import com.ke51.pos.utils.Reporter;
import com.ke51.pos.utils.ShopConfUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderFinishTask extends VoidTask {
    /**
     * Read only when the queued finish task runs, so a call to setNeedPrintTicket made before then
     * still takes effect; defaults to printing.
     */
    private boolean mPrintTicket = true;

    private Order order;


    public OrderFinishTask(Order order) {
        this.order = order;
    }

    @Override
    public void go() {
        // Sent before any field below is changed, so listeners see the order as it was when paid.
        OrderEventHub.get().notify4PreFinish(order);
        // Seconds since the epoch; creation and finish time get the same string value.
        Long ts = System.currentTimeMillis() / 1000;
        order.create_time = ts + "";
        order.finish_time = ts + "";
        order.staff = ShopConfUtils.get().getStaffInfo();
        Member mMember = order.mMember;
        // Built from the original order after the times and staff are set, so it does not carry
        // the shoppeCode that is later set only on the copy.
        SyncOrderModel orderModel = new SyncOrderModel(order);
        // Overwrites whatever order was stored under this key before.
        DbManager.INSTANCE.getKvDao().put("LAST_ORDER_PAY_SUCCESS", JsonUtil.INSTANCE.toJson(order));
        // Every later step reads and changes this copy rather than the original order object.
        final Order copy = order.copy();
        if (Config.IOT_VICE_SCHEME_V2) {
            BpsUtils.get().reportTradeSuc(copy);
        }
        String shopCode = ShopConfUtils.get().getConfList().getShoppeCode();//7位
        // A barcode is built only for a code of exactly seven characters; otherwise shoppeCode is
        // left as it is.
        if (!TextUtils.isEmpty(shopCode) && shopCode.length() == 7) {
            float orderPrice = copy.getPayTypePrice();
            // Example: a pay price of 12.34 gives 1234 fen, padded to "01234". Seven code digits
            // plus five price digits make 12, and the EAN check digit makes 13. At 100000 fen or
            // more the padded part has six digits and shoppeCode becomes null.
            int fen = (int) getDecimalUtil().parse2fen(orderPrice);
            String fenDigits = String.format("%05d", fen);
            String codeWithoutCheckNum = shopCode + fenDigits;
            String checkNum = EncryptUtil.get().getEANCheckCode(codeWithoutCheckNum);
            copy.shoppeCode = fenDigits.length() == 5 ? codeWithoutCheckNum + checkNum : null;

        }
        syncMemberBonus(mMember, copy, orderModel);
    }

    /**
     * Attaches member bonus info to the sync model, opens the drawer at once, then queues the
     * slower work. The stock task is queued before the main finish task.
     */
    private void syncMemberBonus(Member mMember, Order copy, SyncOrderModel orderModel) {
        VipPayInfoRequest final_update_bonus_info = null;
        if (mMember != null) {
            String orderPrice = "" + copy.getPayTypePrice();
            final_update_bonus_info = new VipPayInfoRequest(copy, ShopConfUtils.get().getShopId(), orderPrice);
            // The bonus request number is derived from the member's card number and sent later as
            // update_bonus_no.
            final_update_bonus_info.update_bonus_no = AppUtil.genNo(mMember.getCard_no());
            orderModel.setUpdateBonusInfo(final_update_bonus_info);
        }
        openCashBox(copy);
        //更新本地库存统计
        TaskManager.get().addTask(new VoidTask() {
            @Override
            public void go() throws Exception {
                DbManager.INSTANCE.getProDao().updateStockSum(copy);
                ProPoolSuper.INSTANCE.updateStockSum(copy);
            }

            @Override
            public void onLoginSucceed() {

            }

            @Override
            public void onOffline() {

            }
        });

        // Any exception from finish listeners is dropped, so the finish task below is still
        // queued.
        try {
            OrderEventHub.get().notify4Finish(copy);
        } catch (Exception e) {
        }

        // Copied into an effectively final local so the anonymous task can use it.
        final VipPayInfoRequest finalUpdateBonusInfo = final_update_bonus_info;

        // The steps run in order on one task. Bonus update and display/coupon work are each caught
        // separately, but print and getPrintData are not wrapped, so an exception there ends the
        // task before syncOrder runs.
        TaskManager.get().addTask(new VoidTask() {
            @Override
            public void go() throws Exception {
                //更新会员积分和余额
                try {
                    updateBonus(copy, finalUpdateBonusInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //提交开屏消息
                try {
                    OsdManager.get().orderFinish(copy);
                    // Sets copy.coupon_bundle before the ticket is printed and the print data is
                    // captured.
                    checkCouponPromotion(copy);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mPrintTicket) {
                    print(copy);
                }
                //同步实时打印信息给云端
                orderModel.setPrint_data(PrintManager.getInstance().getPrintData(copy));
                try {
                    syncOrder(orderModel, copy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onLoginSucceed() {
            }

            @Override
            public void onOffline() {

            }
        });

    }


    private void openCashBox(Order order) {
        // The drawer opens for every order when the pay config flag is set. Otherwise it opens
        // only if some pay method name contains the literal checked below.
        boolean needOpenCashBox = ((PayConfig) new PayConfig().load()).always_open_cash_box;
        if (!needOpenCashBox) {
            for (PayMethod payMethod : order.paymethod_list) {
                if (payMethod.name.contains("现金")) {
                    needOpenCashBox = true;
                    break;
                }
            }
        }
        if (needOpenCashBox) {
            CashBoxManager.openDrawer();
            // Only a one-product order whose item has no barcode is reported when the drawer
            // opens.
            if (order.prolist.size() == 1) {
                OrderPro pro = order.prolist.get(0);
                if (pro.isBarcodeLessPro()) {
                    Reporter.get().openCashBoxByBarcodeLessPro(pro);
                }
            }
        }
    }

    /**
     * 同步订单
     */
    private void syncOrder(SyncOrderModel model, Order order) {
        // A one-element list; the same JSON is sent as order_list and stored as the row's content.
        ArrayList<SyncOrderModel> orderList = new ArrayList<SyncOrderModel>();
        orderList.add(model);
        String orderDataListJson = JsonUtil.INSTANCE.toJson(orderList);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_list", orderDataListJson);
        OrderPaySync orderPaySync = new OrderPaySync();
        orderPaySync.setOrder_no_origin(order.getNo());
        SyncOrderModel.Pay pay = null;
        // With no pay entries, only the origin number, content, state and detail are set on the
        // row.
        if (model.getOrderPay().size() > 0) {
            for (int i = 0; i < model.getOrderPay().size(); i++) {
                SyncOrderModel.Pay tmpPay = model.getOrderPay().get(i);
                // Takes the first entry named as an Alipay or WeChat payment; pay stays null if
                // there is none.
                if (null != tmpPay && ("支付宝支付".equals(tmpPay.name) || "微信支付".equals(tmpPay.name))) {
                    pay = tmpPay;
                    break;
                }
            }
            orderPaySync.setOrder_no(order.getNo());
            orderPaySync.setCreate_time(order.create_time);
            orderPaySync.setPay_no(pay == null ? "" : pay.pay_no);
            orderPaySync.setOrder_type("支付单");
            // Keeps the first ten characters, the yyyy-MM-dd part of a "yyyy-MM-dd HH:mm:ss" pay
            // time.
            orderPaySync.setDate(pay != null && !TextUtils.isEmpty(pay.create_time) ? pay.create_time.substring(0, 10) : "");
            try {
                if (pay != null) {
                    // Converted to seconds to match order.create_time. A ParseException is
                    // rethrown unchecked and ends up in the caller's catch around syncOrder.
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(pay.create_time);
                    orderPaySync.setDateTimeLong(date.getTime() / 1000);
                } else {
                    // create_time already holds epoch seconds as a string.
                    orderPaySync.setDateTimeLong(Long.parseLong(order.create_time));
                }
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        orderPaySync.setContent(orderDataListJson);
        // State 0 marks the row as pending; the callbacks below set 1 or -1 together with the
        // local time of the reply.
        orderPaySync.setState(0);
        final OrderDetail orderDetail = new OrderDetail(order);
        orderPaySync.setOrder_detail(JsonUtil.INSTANCE.toJson(orderDetail));
        Log.i("order_sync", JsonUtil.INSTANCE.toJson(orderPaySync));
        // Written before the request is sent, so the row exists even if the request fails or the
        // reply never comes.
        DbManager.INSTANCE.getOrderPaySyncDao().addOrUpdate(orderPaySync);
        // Read back from the row, which has order_no set only when the model had pay entries.
        final String orderNo = orderPaySync.getOrder_no();
        // The offline-pay endpoint is used only under the SXF configuration and when an Alipay or
        // WeChat entry was found; every other case uses the regular sync endpoint.
        if ((Config.APPLICATION_SXF || AppUtil.isSXFDirect())
                && pay != null && ("支付宝支付".equals(pay.name) || "微信支付".equals(pay.name))) {
            wwjApi()
                    .offlinePaySyncOrder(params)
                    .enqueue(new CallBack<SyncOrderResult>() {
                        @Override
                        public void success(SyncOrderResult resp) {
                            if (resp.isSuccess()) {
                                DbManager.INSTANCE.getOrderPaySyncDao().updateState(orderNo, 1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            } else {
                                DbManager.INSTANCE.getOrderPaySyncDao().updateState(orderNo, -1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            }
                        }

                        @Override
                        public void failure(Throwable t) {
                            DbManager.INSTANCE.getOrderPaySyncDao().updateState(orderNo, -1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        }
                    });
        } else {
            wwjApi()
                    .synchroOrder(params)
                    .enqueue(new CallBack<SyncOrderResult>() {
                        @Override
                        public void success(SyncOrderResult resp) {
                            if (resp.isSuccess()) {
                                DbManager.INSTANCE.getOrderPaySyncDao().updateState(orderNo, 1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            } else {
                                DbManager.INSTANCE.getOrderPaySyncDao().updateState(orderNo, -1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            }
                        }

                        @Override
                        public void failure(Throwable t) {
                            DbManager.INSTANCE.getOrderPaySyncDao().updateState(orderNo, -1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        }
                    });
        }
    }


    /**
     * 更新会员积分和余额
     */
    private void updateBonus(Order order, VipPayInfoRequest final_update_bonus_info) throws IOException {

        // Reads the member from the copy passed in. Without a member, a card number or prepared
        // bonus info, nothing is sent.
        Member mMember = order.mMember;

        if (mMember == null || mMember.getCard_no() == null) {
            return;
        }
        if (final_update_bonus_info == null) {
            return;
        }

        final String cardNo = mMember.getCard_no();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pay_info_json", JsonUtil.INSTANCE.toJson(final_update_bonus_info));
        params.put("vip_no", cardNo);
        params.put("update_bonus_no", final_update_bonus_info.update_bonus_no);
        // A blocking call on the task thread; an IOException propagates to the caller's catch.
        VipPayInfoResult updateVipResult = tp5Api()
                .vipPayResult(params)
                .execute()
                .body();
        // On success the copy's member is replaced by the server's vip record with its
        // update_bonus, so the ticket printed afterwards shows the updated values.
        if (updateVipResult != null && updateVipResult.isSuccess()) {
            order.mMember = updateVipResult.getResult().vip;
            order.mMember.setUpdate_bonus(updateVipResult.getResult().update_bonus);
        }
    }

    /**
     * 打印小票
     */
    private void print(final Order order) {
        PrintManager.getInstance().printOrderFore(order, false, false);
    }


    private void checkCouponPromotion(Order order) throws IOException {
        // Asks the promotion rules which coupons this order earns. If there are none, the method
        // returns and coupon_bundle is left unchanged.
        ArrayList<PromotionCoupon> couponCanGet = PromotionManager.get().getCoupon(order);

        CouponBundle couponBundle = new CouponBundle();
        // Milliseconds, incremented once per coupon, so coupons made in one call get different
        // codes.
        long timestamp = System.currentTimeMillis();
        if (couponCanGet == null || couponCanGet.isEmpty()) {
            return;
        }
        String noList = "";
        for (PromotionCoupon c : couponCanGet) {
            Coupon coupon = new Coupon();
            coupon.id = c.coupon_id;
            coupon.price = c.price;
            coupon.name = c.name;

            String couponCode = "";
            // A coupon with an id gets the prefix "1" plus the id. Otherwise it is a cash coupon
            // with prefix "0" and a six-digit zero-padded amount derived from its price.
            if (!TextUtils.isEmpty(coupon.id)) {
                couponCode = "1" + coupon.id; //优惠券标识
                coupon.type = "优惠券";
            } else {
                if (coupon.price > 999f) {
                    coupon.price = 999;
                }
                coupon.type = "现金券";
                // The price is taken from the promotion's full value times 100.
                coupon.price = (long) (c.full * 100);
                couponCode = "0" + String.format("%06d", (long) getDecimalUtil().parse((coupon.price * 100f) + ""));
            }
            if (TextUtils.isEmpty(coupon.name)) {
                coupon.name = coupon.type;
            }
            //自动生成券号
            String couponTimestamp = timestamp++ + "";
            // Code layout: prefix, then the millisecond timestamp, then the check code generated
            // from both.
            couponCode += couponTimestamp;
            String checkNum = EncryptUtil.get().genCouponCheckCode(couponCode);

            couponCode += checkNum;
            coupon.bar_code = couponCode;
            // These local Coupon objects only produce codes for the request; the bundle is filled
            // from the server's reply.
            noList += couponCode + ",";
        }
        // Removes the trailing comma; the list is non-empty at this point, so noList is too.
        if (noList.length() > 0) {
            noList = noList.substring(0, noList.length() - 1);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("noList", noList);
        ReportCouponResultV2 reportCouponResult = tp5Api()
                .reportCouponV2(params)
                .execute()
                .body();
        // Any failure, or a reply without a result, sets the order's coupon_bundle to null.
        if (reportCouponResult == null || reportCouponResult.getResult() == null || !reportCouponResult.isSuccess()) {
            couponBundle = null;
        } else {
            List<ReportCouponResultV2.Coup> couponList = reportCouponResult.getResult().coupon_list;
            if (couponList != null) {
                // Name, barcode and bottom text are copied only when non-empty; url and remark are
                // copied as they are.
                for (ReportCouponResultV2.Coup coup : couponList) {
                    Coupon couponModel = new Coupon();
                    if (!TextUtils.isEmpty(coup.bottom_text)) {
                        couponModel.bottom_text = coup.bottom_text;
                    }
                    if (!TextUtils.isEmpty(coup.no)) {
                        couponModel.bar_code = coup.no;
                    }
                    if (!TextUtils.isEmpty(coup.name)) {
                        couponModel.name = coup.name;
                    }
                    couponModel.qr_code_url = coup.url;
                    couponModel.remark = coup.remark;
                    couponBundle.couponList.add(couponModel);
                }
            }
        }
        // Assigned to the order passed in, which is the copy later printed and synced.
        order.coupon_bundle = couponBundle;
    }

    /**
     * 设置是否需要打印小票
     */
    public void setNeedPrintTicket(boolean printTicket) {
        this.mPrintTicket = printTicket;
    }


    /**
     * This task takes no action on login or offline events.
     */
    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {
    }
}
