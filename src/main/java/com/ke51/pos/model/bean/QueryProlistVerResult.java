/*
 * Holds a product-list version check: the latest and promotion version ids, the product update
 * time and the changed products, each identified by proid, barcode and SKU number.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

import java.util.ArrayList;
import java.util.List;

public class QueryProlistVerResult extends WwjResp {

    public String latest_version_id;
    public String pro_update_time;
    public String promotion_version_id;
    public List<PatchPro> prolist;

    {
        // A newly constructed instance holds an empty list rather than null.
        prolist = new ArrayList<>();
    }

    public static class PatchPro {
        public String proid;
        public String bar_code;
        public String sku_no;// sku编号
    }
}
