/*
 * WwjResp that carries a list of PayMethod entries in paylist.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.net.http.res.WwjResp;

import java.util.ArrayList;

public class ViceScreenPayQueryResult extends WwjResp {
    public ArrayList<PayMethod> paylist;
}
