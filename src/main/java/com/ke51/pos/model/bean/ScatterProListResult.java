/*
 * Paged response of ScatterPro items, giving the current page, last page, page size and total
 * count beside that page's data.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.Tp5Resp;
import com.ke51.scale.model.ScatterPro;

import java.util.ArrayList;

public class ScatterProListResult extends Tp5Resp<ScatterProListResult.Result>{

    public static class Result {
        public int current_page;
        public ArrayList<ScatterPro> data;
        public int last_page;
        public int per_page;
        public int total;
    }
}
