/*
 * Response whose Result payload wraps the list of label ticket templates under a data field.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.Tp5Resp;

import java.util.ArrayList;

public class LabelTicketTemplateListResult extends Tp5Resp<LabelTicketTemplateListResult.Result> {

    public static class Result {
        public ArrayList<LabelTicketTemplate> data;
    }
}
