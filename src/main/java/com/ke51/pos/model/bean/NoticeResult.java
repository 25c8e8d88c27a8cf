/*
 * Notice list response built on BaseResult, so its success follows the errcode check there; each
 * Notice holds display text, a type code, a status, and link and download URLs.
 */
package com.ke51.pos.model.bean;

import java.util.ArrayList;

public class NoticeResult extends BaseResult {

    public ArrayList<Notice> list = new ArrayList<>();

    public static class Notice {
        public String id;
        public String title;
        public String description;
        public String type;//类型：1 更新，2 错误，3 信息，4 警告
        public String status;
        public String ver_no;
        public String create_time;
        public String link_url;
        public String download_url;
    }
}
