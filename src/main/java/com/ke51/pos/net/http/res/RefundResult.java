/*
 * Refund response that adds a refund number to the BaseResult fields.
 */
package com.ke51.pos.net.http.res;

import com.ke51.pos.model.bean.BaseResult;

public class RefundResult extends BaseResult {
    public String refund_no;
}
