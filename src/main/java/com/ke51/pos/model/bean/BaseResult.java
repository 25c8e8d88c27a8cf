/*
 * Carries the error code, message and server time that responses share, and classifies the code:
 * success only for "0", and a follow-up query only for "NEED_QUERY".
 */
package com.ke51.pos.model.bean;

import android.text.TextUtils;

import com.ke51.base.log.Logger;

import java.io.Serializable;

public class BaseResult implements Serializable {

    protected String errcode;//错误码
    protected String errmsg;//错误原因
    public String server_info;//服务器时间 格式: yyyymmdd_his


    public boolean isSucceed() {
        // A null or empty code counts as failure, and each failing call logs the code and message
        // again.
        boolean succeed = !TextUtils.isEmpty(errcode) && errcode.equals("0");
        if (!succeed) Logger.get().log(String.format("TAG_错误码: %s ,错误原因 :%s", errcode, errmsg));
        return succeed;
    }

    public boolean needQuery() {
        return !TextUtils.isEmpty(errcode) && errcode.equals("NEED_QUERY");
    }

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
}
