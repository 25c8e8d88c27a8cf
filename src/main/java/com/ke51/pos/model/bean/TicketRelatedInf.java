/*
 * Plain holder for a quantity, an integer product ID and a SKU number, with a getter and a setter
 * for each public field.
 */
package com.ke51.pos.model.bean;

public class TicketRelatedInf {

    public int    num;
    public int    proid;
    public String sku_no;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getProid() {
        return proid;
    }

    public void setProid(int proid) {
        this.proid = proid;
    }

    public String getSku_no() {
        return sku_no;
    }

    public void setSku_no(String sku_no) {
        this.sku_no = sku_no;
    }
}
