/*
 * Version-check response whose Result payload says whether to update, plus the newest version id
 * and the time of its patch.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.Tp5Resp;

public class GetNewestVersionResult extends Tp5Resp<GetNewestVersionResult.Result> {

    public static class Result {
        /**
         * Starts as "0", so a missing field means no update.
         */
        public String update = "0"; //是否更新，1 需要更新，0不需要更新
        public String version_id;//最新版本号
        public String latest_time;//最新版本的差补包更新时间(格式yyyymmdd_His,如20160731_173913)
    }
}
