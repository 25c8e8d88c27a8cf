/*
 * Turns an already paid order into a refund receipt offline and prints it. Each product in the
 * order's list is marked as returned and its price is added to a running total. The order is then
 * relabelled as a refund. Its pay methods are copied into PayDetail rows. The update hook is
 * handed the sync record and the rewritten order through runOnMainThread, and PrintManager then
 * prints the same OrderDetail, so the products and the order are changed in place rather than
 * copied.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;
import android.util.Log;

import com.ke51.pos.model.bean.PayDetail;
import com.ke51.pos.model.bean.Product;
import com.ke51.pos.module.db.table.OrderPaySync;
import com.ke51.pos.module.hardware.printer.PrintManager;
import com.ke51.pos.module.order.model.OrderDetail;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.scale.util.DecimalUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PrintRefundOrderOfflineTask extends VoidTask {
    public static final String TAG = PrintRefundOrderOfflineTask.class.getName();

    private OrderDetail orderDetail;
    private OrderPaySync orderPaySync;

    public PrintRefundOrderOfflineTask(OrderPaySync orderPaySync, OrderDetail orderDetail) {
        this.orderPaySync = orderPaySync;
        this.orderDetail = orderDetail;
    }

    @Override
    public void go() throws Exception {
        float totalPrice = 0;
        ArrayList<Product> prolist = new ArrayList<>();
        ArrayList<Product> ps = orderDetail.getProlist();

        Log.i(TAG, "prolist 1 = "  + JsonUtil.INSTANCE.toJson(ps));


        if (ps != null) {
            for (Product product : ps) {
                // Gift items of type "赠菜" get a "(赠)" name prefix, but only when the name does not
                // already contain it, so running this twice does not double the prefix.
                if ("赠菜".equals(product.getType()) && !product.getName().contains("(赠)")) {
                    product.setName("(赠)" + product.getName());
                }
                product.getPid();
                // prolist holds the same Product objects as ps, so every change below shows in
                // both lists and in the printed order.
                prolist.add(product);
                float price = DecimalUtil.parse(product.getPrice());
                totalPrice += price;
                product.setRemark("退货");
                // The count becomes negative on the receipt by text prefix, e.g. "2" becomes "-2".
                product.setNum("-" + product.getNum());

                Collection<Product> sub_prolist = product.getSub_prolist();
                if (sub_prolist != null) {
                    // Sub-products get their price reset to their original price.
                    for (Product subPro : sub_prolist) {
                        subPro.setPrice(subPro.getOriginal_price());
                    }
                }
            }
        }

        Log.i(TAG, "prolist 2 = "  + JsonUtil.INSTANCE.toJson(ps));


        // 已交接班账单无法反结账
        orderDetail.unallowed_backpay_reason = "已交接班账单无法反结账";
        orderDetail.setType("退货单");
        orderDetail.setPayed_price("-" + totalPrice);
        orderDetail.setProlist(prolist);
        orderDetail.setPayed_price(orderDetail.getPrice());


        if (orderDetail.paymethod_list != null && orderDetail.paymethod_list.size() > 0) {
            for (OrderDetail.PayMethod payMethod : orderDetail.paymethod_list) {
                if (payMethod.getName().equals("购物卡") && !TextUtils.isEmpty(payMethod.pay_no)) {
                    break;
                }
            }
        }

        // Builds one PayDetail per pay method, using the method name as both name and pay_method.
        // The price is parsed to float and rendered back to text, so "12.50" prints as "12.5".
        ArrayList<PayDetail> pDetails = new ArrayList<>();
        ArrayList<OrderDetail.PayMethod> pdPreMeths = orderDetail.paymethod_list;
        if (pdPreMeths != null) {
            for (OrderDetail.PayMethod pdPreMeth : pdPreMeths) {
                String type = pdPreMeth.name;
                float price = DecimalUtil.parse(pdPreMeth.price);
                PayDetail pDetail = new PayDetail();
                pDetail.setName(type);
                pDetail.setPrice(price + "");
                pDetail.setPay_method(type);
                pDetail.balance = pdPreMeth.balance;
                pDetail.card_no = pdPreMeth.card_no;
                pDetails.add(pDetail);
            }
        }
        orderDetail.isRefundOrder = true;
        orderDetail.setPay_detail(pDetails);

        Log.i(TAG, "print orderDetail = "  + JsonUtil.INSTANCE.toJson(orderDetail));


        // update is called through runOnMainThread with the rewritten order, and printing follows
        // from this task's thread.
        runOnMainThread(() -> {
            update(orderPaySync, orderDetail);
        });

        PrintManager.getInstance().printOnlineOrder(orderDetail, false);
    }

    /**
     * An empty hook that subclasses override to store the refund against the sync record.
     */
    public void update(OrderPaySync orderPaySync, OrderDetail refundOrder) {

    }

    @Override
    public void onOffline() {

    }

    @Override
    public void onLoginSucceed() {

    }
}
