/*
 * Holds two fee amounts as strings, read and written through plain getters and setters with no
 * checks.
 */
package com.ke51.pos.model.bean;

public class FeeInfo {
    private String fee;
    private String fee_back_price;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee_back_price() {
        return fee_back_price;
    }

    public void setFee_back_price(String fee_back_price) {
        this.fee_back_price = fee_back_price;
    }
}
