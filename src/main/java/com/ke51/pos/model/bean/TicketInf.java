/*
 * Holds one coupon as public mutable fields that callers read and set directly; copy() duplicates
 * them all, and since each is a primitive or a String the copy shares nothing mutable with its
 * source.
 */
package com.ke51.pos.model.bean;

/**
 * One Douyin/Meituan coupon of a third-party coupon query: its code, face price, the income the
 * shop gets from it, how many were bought and how many may be used at most.
 */
public class TicketInf {

    public String code;
    public String title;
    public float price;
    public double income;
    public int num;
    public int max_num;
    // The share of a group-buy discount this coupon carries when it is verified.
    public float original_price;

    /**
     * Field-by-field copy, so a chosen coupon can be edited without touching the queried one.
     */
    public TicketInf copy() {
        // A field added to the class must also be copied here, or copies silently drop it.
        TicketInf inf = new TicketInf();
        inf.code = code;
        inf.title = title;
        inf.price = price;
        inf.income = income;
        inf.num = num;
        inf.max_num = max_num;
        inf.original_price = original_price;
        return inf;
    }
}
