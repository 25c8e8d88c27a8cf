/*
 * Plain holder for one promotion condition, indexed by id in PromotionBean.
 */
package com.ke51.pos.module.promotion;

import java.util.List;

public class PromotionCondition {
    public String id="";
    public String discount_rate;
    public float per_order_limit;
    public List<String>subset_cat_ids;

}
