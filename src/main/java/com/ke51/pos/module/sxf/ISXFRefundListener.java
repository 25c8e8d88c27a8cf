/*
 * Single-method callback used to trigger a refund.
 */
package com.ke51.pos.module.sxf;

public interface ISXFRefundListener {
    void refund();
}
