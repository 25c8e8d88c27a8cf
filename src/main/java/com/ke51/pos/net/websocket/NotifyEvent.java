/*
 * Holds one push notification for the cashier terminal, with constants that name the push type
 * strings it can carry. These cover product edits, price changes, discounts, forced logout, goods
 * updates, order payment, delivery orders, promotions and stock sync. Fields cover the message
 * identity, title, type, linked order or customer, a link and a list of WsPro entries. Most fields
 * are private behind plain getters and setters.
 */
package com.ke51.pos.net.websocket;

import java.util.ArrayList;
import java.util.List;

public class NotifyEvent {
    //    收银台接收推送事件，商品信息发生变化（删除、标价变化、服务费变化、库存）
    public final static String PUSH_TYPE_PRO_ALTER = "proEditNotify";

    //    商品标的价发生变化
    public static final String PUSH_TYPE_PRICE_ALTER = "priceAlter";

    /**
     * Push type string for product discount notifications.
     */
    public final static String PUSH_TYPE_ALLOW_DISCOUNT = "ProDiscountNotify";

    //    收银台接收推送事件，   强制退出登录
    public final static String PUSH_TYPE_FORCE_USER_LOGOUT = "ForceUserLogout";

    //    收银台接收推送事件，   商品变化通知 ，商品列表更新
    public final static String PUSH_TYPE_DOODS_NOTICE = "goodsNotice";

    /**
     * 发送到收银台  ， 商城订单支付通知
     */
    public final static String PUSH_TYPE_NOTICE_PAY = "notice_pay";

    /**
     * 客户端收到：外卖商城订单有新订单通知
     */
    public final static String PUSH_TYPE_DELIVERY_MALL = "delivery_mall";

    /**
     * 告知收银台需要同步促销活动数据。
     */
    public final static String PUSH_TYPE_PROMOTION_ACTIVITY = "promotionActivity";

    /**
     * Push type for a sale promotion plan, separate from the promotionActivity constant above.
     */
    public static final String PUSH_TYPE_PROMOTION_PLAN = "salePromotion";


    //    库存同步通知
    public final static String PUSH_TYPE_SYNC_STOCK = "synchroStockNotify";


    /**
     * Starts as an empty list rather than null, so callers can iterate it even when a notification
     * carries no products.
     */
    public List<WsPro> prolist = new ArrayList<WsPro>();


    /**
     * Public, yet also exposed through getNo and setNo.
     */
    public String no;
    public String version_id;
    public boolean active;

    private String date;

    private String title;

    private String type;


    private String data_id;
    private String customer_id;
    private String subtitle;
    private String msgid;
    private String order_id;
    private String link_url;
    private String undeal_num;//未接单

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Unlike the other private fields, this one has a getter but no matching setter.
     */
    public String getUndeal_num() {
        return undeal_num;
    }
}
