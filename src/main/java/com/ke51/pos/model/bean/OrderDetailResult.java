/*
 * Holds an order-detail response: the order header as an OrderDetail and its lines as Product
 * entries. toOnlineOrder copies the header fields into a new OnlineOrder; the line list is not
 * copied across.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.module.order.model.OrderDetail;
import com.ke51.pos.net.http.res.WwjResp;

import java.util.ArrayList;

/**
 {
 "order": {
 "type": "1",
 "title": "我的订单",
 "price": "3.00",
 "remark": "",
 "source": "0",
 "status": "0",
 "vip_account": "",
 "serial_no": "",
 "pay_type": "0",
 "pay_method": "0",
 "create_time": "20160518_160053"
 },
 "order_detail": [
 {
 "pro_id": 0,
 "pro_name": "泉水鸡蛋",
 "type_list": [
 {
 "pro_id": 0,
 "spec_id": 9,
 "spec_name": "散装1斤",
 "spec_bar_code": "11111110",
 "price": 3,
 "discount": "0.00",
 "count": 1,
 "free": false
 }
 ],
 "discount": "0.00",
 "count": 1,
 "price": "3.00",
 "unit_price": "3.00",
 "unit_name": "斤",
 "original_price": "3.00"
 }
 ]
 }
 */

public class OrderDetailResult extends WwjResp {

    private OrderDetail order;
    private ArrayList<Product> order_detail;

    /**
     * Returns the header as stored; toOnlineOrder depends on it being non-null.
     */
    public OrderDetail getOrder() {
        return order;
    }

    public void setOrder(OrderDetail order) {
        this.order = order;
    }

    public ArrayList<Product> getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(ArrayList<Product> order_detail) {
        this.order_detail = order_detail;
    }

    /**
     * The order header must be set, since its getters are called with no null check. getType feeds
     * both order_type and type, and remark is read as a field rather than through a getter. Fields
     * not set here keep the defaults of a new OnlineOrder, and order_detail is left out.
     */
    public com.ke51.pos.model.bean.OnlineOrder toOnlineOrder() {
        OrderDetail orderModel = getOrder();
        com.ke51.pos.model.bean.OnlineOrder onlineOrder = new com.ke51.pos.model.bean.OnlineOrder();
        onlineOrder.setOrder_type(orderModel.getType());
        onlineOrder.setTitle(orderModel.getTitle());
        onlineOrder.setNo(orderModel.getNo());
        onlineOrder.setCreate_time(orderModel.getCreate_time());
        onlineOrder.setDay_serial_num(orderModel.getDay_serial_num());
        onlineOrder.setPrice(orderModel.getPrice());
        onlineOrder.setSerial_no(orderModel.getSerial_no());
        onlineOrder.setStatus(orderModel.getStatus());
        onlineOrder.setRemark(orderModel.remark);
        onlineOrder.setType(orderModel.getType());
        return onlineOrder;
    }
}
