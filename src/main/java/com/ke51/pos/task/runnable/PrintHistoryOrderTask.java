/*
 * Reprints a past order. It fetches the order by its number from the server, falling back to the
 * given spare detail when the fetch yields no order. Before handing the detail to PrintManager, it
 * enriches it in place: shopping-card balances are fetched and added to the pay list, the pay list
 * is rebuilt as pay details, and the change amount is pulled from the stored print data.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ke51.pos.model.bean.OrderDetailResult;
import com.ke51.pos.model.bean.OrderShoppingCardResult;
import com.ke51.pos.model.bean.PayDetail;
import com.ke51.pos.model.bean.ShoppingCard;
import com.ke51.pos.module.hardware.printer.PrintManager;
import com.ke51.pos.module.order.model.OrderDetail;
import com.ke51.pos.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PrintHistoryOrderTask extends VoidTask {
    private String no;
    /**
     * Used only when the server response is unsuccessful or carries no order.
     */
    private OrderDetail spare;
    /**
     * Passed through to printOnlineOrder unchanged.
     */
    private boolean active;
    private boolean isRefundOrder;

    public PrintHistoryOrderTask(OrderDetail spare, String no, boolean active, boolean isRefundOrder) {
        this.no = no;
        this.spare = spare;
        this.active = active;
        this.isRefundOrder = isRefundOrder;
    }

    @Override
    public void go() throws Exception {
        if (TextUtils.isEmpty(no)) {
            error("单号不能为空");
        }

        OrderDetail orderDetail = spare;
        // A blocking request for the order detail by number.
        OrderDetailResult tmpOrderDetail = wwjApi().historyOrderDetail(map("no", no)).execute().body();
        checkResp(tmpOrderDetail);
        if (tmpOrderDetail.isSuccess()) {
            if (tmpOrderDetail.getOrder() != null) {
                orderDetail = tmpOrderDetail.getOrder();
            }
        }

        // Nothing is printed if neither the server nor the spare detail gives an order.
        if (orderDetail == null) return;
        // The paid price is set to the order price, overwriting whatever paid price the detail
        // held.
        orderDetail.setPayed_price(orderDetail.getPrice());
        OrderDetail.PayMethod shopCardPayMethod = null;
        // Only the first shopping-card pay method that has a pay number is enriched.
        for (OrderDetail.PayMethod payMethod : orderDetail.paymethod_list) {
            if (payMethod.getName().equals("购物卡") && !TextUtils.isEmpty(payMethod.pay_no)) {
                shopCardPayMethod = payMethod;
                break;
            }
        }
        if (shopCardPayMethod != null) {
            //请求接口  收款记录

            HashMap<String, String> param = new HashMap<>();
            param.put("no", shopCardPayMethod.pay_no);
            OrderShoppingCardResult orderShoppingCardResult = tp5Api().shoppingCardOrderDetail(param).execute().body();
            if (orderShoppingCardResult != null && orderShoppingCardResult.isSuccess() && orderShoppingCardResult.getResult() != null) {
                // Clears the balance text before adding one "card number, balance" entry per card
                // record; records without a card are skipped.
                shopCardPayMethod.balance = "";
                int cardSize = orderShoppingCardResult.getResult().cardDetailList.size();
                for (int i = 0; i < cardSize; i++) {
                    OrderShoppingCardResult.SimpleCard shoppingCardPay = orderShoppingCardResult.getResult().cardDetailList.get(i);
                    ShoppingCard shoppingCard = shoppingCardPay.card;
                    if (shoppingCard == null) {
                        continue;
                    }
                    shopCardPayMethod.balance += "  卡号:" + shoppingCardPay.card_no + "，余额:" + shoppingCard.getPrice();
                    shopCardPayMethod.card_no += shoppingCard.no;
                    // A CRLF separates entries but is not added after the last record; with three
                    // cards, breaks follow only the first two.
                    if (cardSize > 1 && i != cardSize - 1) {
                        shopCardPayMethod.balance += "\r\n";
                    }
                }
            }
        }

        ArrayList<PayDetail> tmpPayDetailList = new ArrayList<>();
        ArrayList<OrderDetail.PayMethod> tmpPayDetails = orderDetail.paymethod_list;
        if (tmpPayDetails != null) {
            // Each pay method becomes a PayDetail whose price is the parsed float turned back into
            // a string, with any shopping-card balance and card number kept.
            for (OrderDetail.PayMethod payMethodOffLine : tmpPayDetails) {
                String payMethodName = payMethodOffLine.name;
                float payPrice = DecimalUtil.INSTANCE.parse(payMethodOffLine.price);
                PayDetail payDetail = new PayDetail();
                payDetail.setName(payMethodName);
                payDetail.setPrice("" + payPrice);
                payDetail.setPay_method(payMethodName);
                payDetail.balance = payMethodOffLine.balance;
                payDetail.card_no = payMethodOffLine.card_no;
                tmpPayDetailList.add(payDetail);
            }
        }
        orderDetail.setPay_detail(tmpPayDetailList);

        //解析characterList 获取 找零：
        String printData = orderDetail.PrintData;
        Gson gson = new Gson();
        try {
            // PrintData is expected to be a JSON array of string arrays; a parse error is only
            // logged, and the reprint still goes ahead.
            String[][] characterList = gson.fromJson(printData, String[][].class);
            // Cleared first so the change amount comes only from this print data and never from a
            // stale value.
            orderDetail.change_price = null;
            if (characterList != null) {
                for (String[] characters : characterList) {
                    if (characters.length == 3) {
                        String tag = characters[0];
                        if (tag.equals("TAG_2STR")) {
                            String field = characters[1];
                            // Matches a three-element TAG_2STR row whose label starts with "找零："
                            // and takes its third element as the change amount; the first match
                            // ends the search.
                            if (field.startsWith("找零：")) {
                                orderDetail.change_price = characters[2];
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrintManager.getInstance().printOnlineOrder(orderDetail, active);
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }
}
