/*
 * WwjResp response giving a download url and the latest version string.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

public class SmileApkDownloadUrlResult extends WwjResp {
    public String url;
    public String last_ver;
}
