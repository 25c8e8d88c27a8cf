/*
 * Keeps the current staff member's parked (hung-up) orders in memory and mirrors the whole map to
 * that staff number's database row. Each order is keyed by the millisecond timestamp at which it
 * was parked. init must run first to load the stored map. hangUp, fetch, fetchFirst and remove
 * then change the map and queue a background save, while clear deletes the stored row directly.
 * Parking, removing and clearing are also sent to Reporter and to OsdManager, and each parked
 * order gets a per-day serial number kept in shared preferences.
 */
package com.ke51.pos.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.db.dao.HangupOrderDao;
import com.ke51.pos.module.db.table.HangupOrderTableModel;
import com.ke51.pos.module.hardware.osd.OsdManager;
import com.ke51.pos.module.order.model.HangupOrder;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.task.TaskManager;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 挂单管理
 **/
public class HangUpManager {

    //编辑购物车商品所需密码
    private String mPswForEditPro = "";

    private static final HangUpManager ourInstance = new HangUpManager();

    public static HangUpManager get() {
        return ourInstance;
    }

    //key 为挂单时间戳，按倒序排列
    private Map<String, HangupOrder> mHangUpOrder = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return rhs.compareTo(lhs);
        }
    });

    private HangUpManager() {
    }

    /**
     * Loads the edit password, then replaces the in-memory map with the JSON stored for the
     * current staff number; if there is no row, or the JSON parses to null, the map stays empty.
     */
    public void init() {
        mPswForEditPro = ShopConfUtils.INSTANCE.getConfList().editShoppingCartPsw();

        mHangUpOrder.clear();

        HangupOrderTableModel hangup = dao().queryMapByStaffNo(staffNo());
        if (hangup != null) {
            HashMap<String, HangupOrder> map = JsonUtil.INSTANCE.fromJson(hangup.content_json, new TypeToken<HashMap<String, HangupOrder>>() {
            }.getType());
            if (map != null) {
                mHangUpOrder.clear();
                mHangUpOrder.putAll(map);
            }
        }
    }

    public void hangUp(Order order) {
        // The current millis, as a string, is both the map key and the order's hang-up id, so
        // fetch and remove must be given this same string.
        long ts = System.currentTimeMillis();
        String hangUpId = ts + "";

        HangupOrder hangUpOrder = new HangupOrder();
        hangUpOrder.swap(order);
        hangUpOrder.setHang_up_id(hangUpId);

        // Claims the next daily serial number and writes it back at once, so the next hangUp on
        // the same day gets one more.
        int serialNo = createSerialNo();
        hangUpOrder.setNo(serialNo);
        saveSerialNo(serialNo);

        mHangUpOrder.put(hangUpId, hangUpOrder);

        String proList = "";
        for (OrderPro orderPro : hangUpOrder.getProlist()) {
            proList = proList + "商品名称：" + orderPro.name + "，条码：" + orderPro.bar_code + "，数量：" + orderPro.num
                    + "，单价：" + orderPro.price + "，是否赠送：" + orderPro.gift_from + "，折扣：" + orderPro.getDiscountRate()
                    + "，折扣来源：" + orderPro.discount_from + ";";
        }

        String vipInfo = "";
        Member member = hangUpOrder.getMember();
        if (hangUpOrder.getMember() != null) {
            vipInfo = "{会员名：" + member.getName()
                    + "，会员号：" + member.getVip_no()
                    + "，手机号：" + member.getTel() + "}";
        }
        Reporter.get().put("挂单", "挂起订单：[所有商品名称：" + hangUpOrder.getName()
                + "，商品总价：" + hangUpOrder.getPrice() + "]    "
                + vipInfo + "      商品详情：{" + proList + "}      原数据：" + JsonUtil.INSTANCE.toJson(hangUpOrder));

        OsdManager.get().hangupOrder();

        save2db();
    }

    public HangupOrder fetch(String hangUpID) {
        // When the id is unknown this returns a new empty HangupOrder, not null, and nothing is
        // saved.
        HangupOrder hangUpOrder = new HangupOrder();
        if (mHangUpOrder.containsKey(hangUpID)) {
            hangUpOrder = mHangUpOrder.get(hangUpID);
            mHangUpOrder.remove(hangUpID);

            save2db();
        }
        return hangUpOrder;
    }

    public HangupOrder fetchFirst() {
        // Takes the first entry in key order, which the comparator makes the newest, removes it
        // and queues a save; returns null when nothing is parked.
        Iterator<Map.Entry<String, HangupOrder>> iterator = mHangUpOrder.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, HangupOrder> entry = iterator.next();
            mHangUpOrder.remove(entry.getKey());

            save2db();

            return entry.getValue();
        }

        return null;
    }

    public void remove(String hangUpID) {
        if (mHangUpOrder.containsKey(hangUpID)) {
            HangupOrder order = mHangUpOrder.remove(hangUpID);
            Reporter.get().delHangupOrder(order);
            OsdManager.get().delHangupOrder();
            save2db();
        }
    }

    /**
     * Returns the internal map itself, not a copy; changes made through it are only persisted when
     * a later call runs save2db.
     */
    public Map<String, HangupOrder> getMap() {
        return mHangUpOrder;
    }

    public void clear() {
        int size = mHangUpOrder.size();
        if (size > 0) {
            Reporter.get().clearHangupOrder(mHangUpOrder);
            OsdManager.get().clearHangupOrder(size);
        }

        mHangUpOrder.clear();

        /**
         * 同时清空数据库
         */
        dao().clearByStaffNo(staffNo());
    }

    private void save2db() {
        // The task reads mHangUpOrder when it runs, so it stores the map as it is then, not as it
        // was when queued.
        TaskManager.get().addSyncTask(() -> {
            dao().updateByStaffNo(staffNo(), mHangUpOrder);
        });
    }

    private HangupOrderDao dao() {
        return DbManager.INSTANCE.getHangupOrderDao();
    }

    private String staffNo() {
        return ShopConfUtils.get().getStaffInfo().getNo();
    }

    public int getSize() {
        return mHangUpOrder.size();
    }


    /**
     * Treats a missing, empty or non-numeric stored value as 0 and returns it plus one: a stored
     * "3" gives 4, nothing stored gives 1. It does not save the result.
     */
    public int createSerialNo() {
        String s = (String) SpUtil.INSTANCE.get(getSpKey(), "");
        int result = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                result = Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ++result;
    }

    private static String getSpKey() {
        // The key joins today's date with the shop id, so each shop's counter starts again from 1
        // on a new day.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                + ShopConfUtils.INSTANCE.getShopId() + "_hangup_no";
    }

    public static void saveSerialNo(int no) {
        SpUtil.INSTANCE.put(getSpKey(), "" + no);
    }


}
