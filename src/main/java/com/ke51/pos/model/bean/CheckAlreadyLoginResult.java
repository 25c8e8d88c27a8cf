/*
 * Answers a login check: already() is true only when return_data exists and login_status is 1.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

public class CheckAlreadyLoginResult extends WwjResp {


    public Result return_data;

    public boolean already() {
        return return_data != null && return_data.login_status == 1;
    }

    public static class Result {
        public int login_status;//是否重复登录，1 重复登录，0 未重复登录
        public String login_msg;//错误的信息
    }
}
