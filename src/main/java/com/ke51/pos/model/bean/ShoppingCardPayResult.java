/*
 * Payment response whose result holds a number and the list of cards involved.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.Tp5Resp;

import java.util.List;

public class ShoppingCardPayResult extends Tp5Resp<ShoppingCardPayResult.Result> {

    public static class Result {
        public String no;
        public List<ShoppingCard> info;
    }
}
