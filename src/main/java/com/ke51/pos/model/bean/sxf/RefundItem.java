/*
 * Serializable holder for one refund, keeping the order number, the refund number, the
 * inventory-side refund number, and the product and payment lists involved. Every field starts
 * null and is changed only through its setter, with no checks on the values.
 */
package com.ke51.pos.model.bean.sxf;

import com.ke51.pos.model.IndentPro;
import com.ke51.pos.module.order.model.PayMethod;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundItem implements Serializable {

    private String no; //单号
    private String refund_no; //退款单号
    private String refund_order_no;//进销存退款单号
    /**
     * The getter returns this same list object, not a copy, so a caller that edits it changes this
     * item. Java serialization of the item only succeeds if every IndentPro in the list is
     * serializable.
     */
    private ArrayList<IndentPro> prolist;//商品
    /**
     * Payment methods for the refund. As with prolist, the getter returns the stored list itself,
     * and serialization needs each PayMethod element to be serializable.
     */
    private ArrayList<PayMethod> pay;


    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    public String getRefund_order_no() {
        return refund_order_no;
    }

    public void setRefund_order_no(String refund_order_no) {
        this.refund_order_no = refund_order_no;
    }

    public ArrayList<IndentPro> getProlist() {
        return prolist;
    }

    public void setProlist(ArrayList<IndentPro> prolist) {
        this.prolist = prolist;
    }

    public ArrayList<PayMethod> getPay() {
        return pay;
    }

    public void setPay(ArrayList<PayMethod> pay) {
        this.pay = pay;
    }
}
