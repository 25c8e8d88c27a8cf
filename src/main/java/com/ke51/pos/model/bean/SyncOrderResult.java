/*
 * WwjResp that adds a list of strings, fail_nos.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

import java.util.List;

public class SyncOrderResult extends WwjResp {

    public List<String> fail_nos;
}
