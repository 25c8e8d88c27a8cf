package com.ke51.scale.model;

/**
 * Outcome of a PLU sync: whether it succeeded and the messages gathered on the way.
 */
public class SyncResult {
    public boolean succeed;
    /**
     * Starts empty rather than null, so messages can be appended directly.
     */
    public String remark = "";
}
