/*
 * Response whose Tp5Resp payload is a Result that holds promotion activities and a list of
 * templates, each identified by an id and a name.
 */
package com.ke51.pos.net.http.res;

import com.ke51.pos.module.promotion.PromotionBean;

import java.util.ArrayList;
import java.util.List;

public class PromotionListResp extends Tp5Resp<PromotionListResp.Result> {

    public static class Result {
        public List<PromotionBean> activity;
        public ArrayList<Template> template_list;
    }

    public static class Template {
        public String id;
        public String name;

    }

}
