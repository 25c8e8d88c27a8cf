/*
 * WwjResp response holding a zim_id, client init data, and a code and message.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

public class SmileInitResult extends WwjResp {
    public String zim_id;
    public String zim_init_client_data;
    public String code;
    public String msg;
}
