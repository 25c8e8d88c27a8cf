package com.ke51.pos.module.order.model;

import android.graphics.Bitmap;

import com.ke51.pos.model.bean.PayDetail;
import com.ke51.pos.model.bean.Product;
import com.ke51.pos.utils.DecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A finished order as the server's order detail gives it (historyOrderDetail) and as a paid order
 * is kept beside its pay sync record: header fields as text, the products as Product lines, the
 * pay methods with text amounts, and the member. Receipts, refunds and statements read it.
 */
public class OrderDetail implements Serializable {

    private String no;
    private String type;
    private String title;
    private String price;
    private String payed_price;
    private String status;
    private String create_time;
    private String serial_no;
    private String day_serial_num;
    public String remark;
    public String relation_no;
    public String change_price;
    public double profit;
    public boolean isRefundOrder;
    public String unallowed_backpay_reason;
    // The receipt lines the server printed, as a JSON array of string arrays.
    public String PrintData;
    private ArrayList<Product> prolist = new ArrayList<>();
    private Member member;
    public ArrayList<PayMethod> paymethod_list = new ArrayList<>();
    public ArrayList<PayDetail> pay_detail;
    private transient Bitmap invoice_bitmap;

    public OrderDetail() {
    }

    /**
     * Detail of a cash register order: amounts become text with two decimals, every order line a
     * Product, every pay method a text-amount PayMethod.
     */
    public OrderDetail(Order order) {
        no = order.getNo();
        type = order.type;
        price = DecimalUtil.INSTANCE.format(order.getTotalRealPrice());
        payed_price = DecimalUtil.INSTANCE.format(order.getPaidPrice());
        create_time = order.create_time;
        serial_no = order.getSerialNoStr();
        remark = order.remark;
        change_price = DecimalUtil.INSTANCE.format(order.change_price);
        member = order.mMember;
        for (OrderPro pro : order.prolist) {
            Product product = new Product(pro);
            product.total_receivable_amount = DecimalUtil.INSTANCE.format(pro.getRealPrice());
            prolist.add(product);
        }
        for (com.ke51.pos.module.order.model.PayMethod pay : order.paymethod_list) {
            PayMethod method = new PayMethod();
            method.name = pay.name;
            method.type = pay.type;
            method.price = DecimalUtil.INSTANCE.format(pay.price);
            method.pay_no = pay.pay_no;
            method.card_no = pay.card_no;
            paymethod_list.add(method);
        }
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayed_price() {
        return payed_price;
    }

    public void setPayed_price(String payed_price) {
        this.payed_price = payed_price;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public String getDay_serial_num() {
        return day_serial_num;
    }

    public ArrayList<Product> getProlist() {
        return prolist;
    }

    public void setProlist(ArrayList<Product> prolist) {
        this.prolist = prolist;
    }

    public Member getMember() {
        return member;
    }

    public void setPay_detail(ArrayList<PayDetail> pay_detail) {
        this.pay_detail = pay_detail;
    }

    public Bitmap getInvoice_bitmap() {
        return invoice_bitmap;
    }

    public void setInvoice_bitmap(Bitmap invoice_bitmap) {
        this.invoice_bitmap = invoice_bitmap;
    }

    /**
     * One pay method of an order detail, its amount as text (negative on a refund).
     */
    public static class PayMethod implements Serializable {
        public String name;
        public String type;
        public String price;
        public String pay_no;
        public String no;
        public String card_no;
        public String balance;

        public String getName() {
            return name;
        }

        public PayMethod copy() {
            PayMethod method = new PayMethod();
            method.name = name;
            method.type = type;
            method.price = price;
            method.pay_no = pay_no;
            method.card_no = card_no;
            method.balance = balance;
            return method;
        }
    }
}
