/*
 * Holds a coupon query answer as a BaseResult whose result carries the coupon type, a verify
 * token, a coupon id, the coupon entries and the related products.
 */
package com.ke51.pos.model.bean;


import java.util.ArrayList;

public class QueryDyMtResult extends BaseResult {

    public Result result;


    /**
     * An inner, non-static class, so every Result belongs to an enclosing QueryDyMtResult. copy()
     * creates its new Result on that same outer instance.
     */
    public class Result {
        public String type;
        public String verify_token;
        public long coupon_id;
        public ArrayList<TicketInf> coupon_list;
        public ArrayList<TicketRelatedInf> prolist;

        /**
         * Copies field by field into new TicketInf and TicketRelatedInf objects, so changing the
         * copy's lists or entries leaves the source as it was. coupon_list and prolist must be
         * non-null, because their sizes are read first.
         */
        public Result copy() {
            Result r = new Result();
            r.type = type;
            r.coupon_id = coupon_id;
            r.verify_token = verify_token;

            r.coupon_list = new ArrayList<>(coupon_list.size());
            for (TicketInf inf : coupon_list) {
                TicketInf ticketInf = new TicketInf();
                ticketInf.code = inf.code;
                ticketInf.max_num = inf.max_num;
                ticketInf.price = inf.price;
                ticketInf.income = inf.income;
                ticketInf.title = inf.title;
                ticketInf.num = inf.num;
                r.coupon_list.add(ticketInf);
            }

            r.prolist = new ArrayList<>(prolist.size());
            for (TicketRelatedInf tri : prolist) {
                TicketRelatedInf ri = new TicketRelatedInf();
                ri.num = tri.num;
                ri.proid = tri.proid;
                ri.sku_no = tri.sku_no;
                r.prolist.add(ri);
            }

            r.coupon_id = coupon_id;
            return r;
        }
    }
}
