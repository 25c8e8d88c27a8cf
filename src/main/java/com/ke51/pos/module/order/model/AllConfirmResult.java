/*
 * Holds the result of a confirm call: an error code and message, plus lists of dinner, delivery
 * and third-party order details. isSucceed and needQuery interpret the error code.
 */
package com.ke51.pos.module.order.model;

import android.text.TextUtils;

import com.ke51.pos.model.bean.SuspenseOrderDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllConfirmResult implements Serializable {
    protected String errcode;
    protected String errmsg;
    public String server_info;
    /**
     * The detail lists start empty rather than null.
     */
    public List<OrderDetail> dinner_detail = new ArrayList<>();
    public List<SuspenseOrderDetail.Order> delivery_detail = new ArrayList<>();
    public List<SuspenseOrderDetail.Order> third_detail = new ArrayList<>();


    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getServer_info() {
        return server_info;
    }

    public void setServer_info(String server_info) {
        this.server_info = server_info;
    }

    public List<OrderDetail> getDinner_detail() {
        return dinner_detail;
    }

    public void setDinner_detail(List<OrderDetail> dinner_detail) {
        this.dinner_detail = dinner_detail;
    }

    /**
     * True only for the code 0; a null or empty code counts as not succeeded.
     */
    public boolean isSucceed() {
        return !TextUtils.isEmpty(errcode) && errcode.equals("0");
    }

    /**
     * True only for the code NEED_QUERY, which callers can test separately from success; a null or
     * empty code gives false.
     */
    public boolean needQuery() {
        return !TextUtils.isEmpty(errcode) && errcode.equals("NEED_QUERY");
    }
}
