/*
 * Callback that starts a payment; SXFPayImpl implements it.
 */
package com.ke51.pos.module.sxf;

public interface ISXFPayListener {
    void payOrder();
}
