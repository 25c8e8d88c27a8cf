package com.ke51.pos.model.bean;

import java.io.Serializable;

/**
 * One payment line of an order as printed on a receipt: method name, amount, pay method, type
 * ("支付" or "优惠") and, for shopping cards, the card number and the balance text.
 */
public class PayDetail implements Serializable {

    private String name;
    /**
     * The amount is kept as text; no number is parsed here.
     */
    private String price;
    private String pay_method;
    private String type;
    /**
     * Public and without accessors, unlike the fields above; both stay null unless set for a
     * shopping-card payment.
     */
    public String balance;
    public String card_no;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
