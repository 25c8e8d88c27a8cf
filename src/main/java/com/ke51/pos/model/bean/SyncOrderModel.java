/*
 * Converts a POS order into a sync payload made of an OrderInfo header, one Pro per order product
 * and one Pay per payment method, each built in the order's list order. Before those are built,
 * the order-level sale staff is copied onto any product that has none, because Pro reads each
 * product's sale_staff. When Config.IOT_VICE_SCHEME_V2 is on, an IotParams block is also filled
 * from the payments, the shop config and the device API. Print data and bonus info are attached
 * afterwards through setters.
 */
package com.ke51.pos.model.bean;

import android.text.TextUtils;

import com.alipay.iot.sdk.APIManager;
import com.ke51.pos.base.Config;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.util.ArrayList;

public class SyncOrderModel {

    private String                print_data;
    private OrderInfo             order_info;
    private VipInfo               vip_info;
    private VipPayInfoRequest     bonus_info;
    private ArrayList<Pay> order_pay = new ArrayList();
    private ArrayList<Pro> order_pro = new ArrayList();
    public  IotParams              iot_params;

    public ArrayList<Pay> getOrderPay() {
        return order_pay;
    }

    public SyncOrderModel(Order order) {
        Staff saleStaff = order.getSale_staff();
        // Mutates the passed order: products without their own sale staff inherit the order's.
        // This must run before the Pro copies below, or those products would sync with no
        // sale_staff_id.
        if (saleStaff != null) {
            for (OrderPro pro : order.prolist) {
                if (pro.sale_staff == null) {
                    pro.sale_staff = saleStaff;
                }
            }
        }
        order_info = new OrderInfo(order);
        for (OrderPro pro : order.prolist) order_pro.add(new Pro(pro));
        for (PayMethod pay : order.paymethod_list) order_pay.add(new Pay(pay));
        if (Config.IOT_VICE_SCHEME_V2) {
            iot_params = new IotParams();
            int paySize = order.paymethod_list.size();
            String payNo = "";
            String buyerId = "";
            // Scans payments from last to first. An Alipay entry always overwrites buyerId and
            // payNo, while a WeChat entry fills them only while payNo is still empty, so the
            // earliest Alipay entry wins. For example, [WeChat w, Alipay a1, Alipay a2] sets a2,
            // then a1, then skips w, leaving a1. With only WeChat entries, the last one that has a
            // pay_no wins.
            for (int i = paySize - 1; i >= 0; i--) {
                PayMethod pay = order.paymethod_list.get(i);
                String payName = pay.name;
                if (!TextUtils.isEmpty(payName)) {
                    if (payName.equals("支付宝支付")) {
                        buyerId = pay.openid;
                        payNo = pay.pay_no;
                    } else if (payName.equals("微信支付") && TextUtils.isEmpty(payNo)) {
                        buyerId = pay.openid;
                        payNo = pay.pay_no;
                    }
                }
                // Every payment of this type overwrites trade_source, so after the reverse scan
                // the first such payment in list order decides it: face if it is a face payment,
                // otherwise barcode, otherwise other.
                if (pay.type.equals("支付")) {
                    String tradeSource = pay.is_face_pay ? "face" : pay.is_barcode_pay ? "barcode" : "other";
                    iot_params.trade_source = tradeSource;
                }
            }
            String orderNo = order.getNo();
            // The trade number is derived from the order number through BpsUtils rather than
            // copied as is.
            iot_params.no = BpsUtils.get().getTradeNoPayOrderNo(orderNo);
            iot_params.pay_no = payNo;
            iot_params.app_id = "YOUR_ALIPAY_APP_ID";
            iot_params.biz_app_id = "YOUR_ALIPAY_APP_ID";
            // Any Throwable from the device API is caught and printed, so the model is still
            // built, with biz_tid left null.
            try {
                String tid = APIManager.getInstance().getDeviceAPI().getDeviceId();
                iot_params.biz_tid = tid;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            iot_params.pay_status = "success";
            iot_params.shop_id = ShopConfUtils.get().getShopId();
            // When no Alipay or WeChat buyer ID was found, ali_customer_id stays null rather than
            // "".
            if (!TextUtils.isEmpty(buyerId)) {
                iot_params.ali_customer_id = buyerId;
            }
            iot_params.change_price = order.change_price;
            iot_params.save_price = order.save_price;
        }
    }

    public String getPrint_data() {
        return print_data;
    }

    public void setPrint_data(String print_data) {
        this.print_data = print_data;
    }

    public OrderInfo getOrderInfo() {
        return order_info;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        order_info = orderInfo;
    }

    public void setUpdateBonusInfo(VipPayInfoRequest bonusInfo) {
        bonus_info = bonusInfo;
    }

    /**
     * One synced product line, copied from an OrderPro with its prices and quantity turned into
     * strings. remark, activity_id and promotion_no default to "" and are replaced only by
     * non-empty source values, so they are never null.
     */
    public static class Pro {

        public String proid;
        public String cate_id;
        public String style_id;
        public String type;
        public String name;
        public String is_present;
        public String bar_code;
        public String price;
        public String sale_staff_id;
        public String num;
        public String unit_name;
        public String return_rate;
        public String remark = "";
        public float  discount_percent;
        public String original_price;
        public String selected_flavor;
        public ArrayList<Pro> sub_prolist;
        public String activity_id = "";
        public String promotion_no = "";

        public Pro(OrderPro pro) {
            proid = pro.proid;
            cate_id = pro.cate_id;
            style_id = pro.style_id;
            type = pro.type;
            name = pro.name;
            is_present = pro.isGift() ? "Y" : "N";
            bar_code = pro.bar_code;
            // Caps the discount rate at 10 on the source product itself, before price and
            // discount_percent are read, so the cap is also written back to the order's product.
            if (pro.getDiscountRate() > 10) {
                pro.setDiscountRate(10);
            }
            price = pro.getSingleRealPrice() + "";
            discount_percent = pro.getDiscountRate();
            boolean isLoose = pro.is_loose;
            return_rate = pro.return_rate;
            if (pro.sale_staff != null) {
                sale_staff_id = pro.sale_staff.getId();
            }
            if (!TextUtils.isEmpty(pro.remark)) {
                remark = pro.remark;
            }
            // Quantity is formatted by DecimalUtil with a second argument of 5, while
            // original_price uses the one-argument overload.
            num = DecimalUtil.INSTANCE.trim2Str(pro.num, 5);
            unit_name = pro.unit_name;
            original_price = DecimalUtil.INSTANCE.trim2Str(pro.getSingleOriginalPrice());
            if (pro.sale_staff != null) {
                sale_staff_id = pro.sale_staff.getId();
            }
            if (!TextUtils.isEmpty(pro.activity_id)) {
                activity_id = pro.activity_id;
            }
            if (!TextUtils.isEmpty(pro.promotion_plan_no)) {
                promotion_no = pro.promotion_plan_no;
            }
        }
    }

    public static class Pay {

        public String name;
        public String type;
        public float  price;
        public String order_no;
        public String create_time;
        public String pay_channel;
        public boolean is_coupon;
        public String pay_no;
        public String pay_type;
        public String openid;
        public float  fee;
        public float  fee_back_price;
        public String sn;
        public String auth_code;
        public String transaction_id;
        public String third_no;
        public String pay_scene;

        public Pay(PayMethod pay) {
            fee = pay.fee;
            fee_back_price = pay.fee_back_price;
            type = pay.type;
            name = pay.name;
            price = pay.price;
            order_no = pay.order_no;
            create_time = pay.create_time;
            pay_channel = pay.pay_channel;
            is_coupon = pay.is_coupon;
            // pay_no stays null when the source value is empty. pay_type is set only when both
            // pay_no and auth_code are present: face_pay for face payments, otherwise micro_pay.
            if (!TextUtils.isEmpty(pay.pay_no)) {
                pay_no = pay.pay_no;
                if (!TextUtils.isEmpty(pay.auth_code)) {
                    pay_type = pay.is_face_pay ? "face_pay" : "micro_pay";
                }
            }
            openid = pay.openid;
            sn = pay.sn;
            auth_code = pay.auth_code;
            transaction_id = pay.transactionId;
            // pay_scene is "security_code" for face payments and "" otherwise, so it is never
            // null.
            pay_scene = pay.is_face_pay ? "security_code" : "";
            third_no = pay.refundNo;
        }
    }

    /**
     * Snapshot of a member's card number, name, phone and bt_no.
     */
    private static class VipInfo {

        public String vip_no;
        public String name;
        public String tel;
        public String bt_no;

        public VipInfo(Member member) {
            vip_no = member.getCard_no();
            name = member.getName();
            tel = member.getTel();
            bt_no = member.getBt_no();
        }
    }

    /**
     * Order header for the sync. order_type keeps its default payment-order label because the
     * constructor never assigns it.
     */
    public static class OrderInfo {

        public String order_type  = "支付订单";
        public String serial_no;
        public String remark;
        public float  original_price;
        public float  change_price;
        public float  price;
        public String create_time;
        public String vip_no;
        public String staff_id;
        public String no;
        public String finish_time;

        public OrderInfo(Order order) {
            create_time = order.create_time;
            finish_time = order.finish_time;
            original_price = order.getProOriginalPrice();
            change_price = order.change_price;
            price = order.getPayTypePrice();
            serial_no = order.getSerialNoStr();
            // vip_no is set only for a logged-in member, and staff_id only when a staff is
            // attached; otherwise both stay null.
            if (order.isLogined()) vip_no = order.mMember.getCard_no();
            if (order.staff != null) staff_id = order.staff.getId();
            remark = order.remark;
            no = order.getNo();
        }
    }

    /**
     * Extra fields filled only when Config.IOT_VICE_SCHEME_V2 is on; SyncOrderModel never assigns
     * pid or smid.
     */
    public static class IotParams {

        public String app_id;
        public String no;
        public String pay_no;
        public String pay_status;
        public String trade_source;
        public String pid;
        public String smid;
        public String ali_customer_id;
        public String shop_id;
        public float  change_price;
        public float  save_price;
        public String biz_app_id;
        public String biz_tid;
    }
}
