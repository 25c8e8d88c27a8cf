/*
 * One selectable refusal reason, with its code, its text and a selection flag.
 */
package com.ke51.pos.model.bean;

public class RefusalReason {

    public boolean seleted = false;
    public String code;
    public String reason;
}
