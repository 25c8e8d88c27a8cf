/*
 * Result of an order scrap call: whatever BaseResult carries, plus the refund number handed back.
 */
package com.ke51.pos.model.bean.sxf;

import com.ke51.pos.model.bean.BaseResult;

public class OrderScrapResult extends BaseResult {
    public String refund_no;//退款单号
}
