/*
 * Holds a refusal reason's text and code, plus a selection flag that starts false.
 */
package com.ke51.pos.module.order.model;

public class RefusalReason {
    public String reason;
    public String code;
    public boolean seleted = false ;
}
