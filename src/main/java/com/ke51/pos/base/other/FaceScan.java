/*
 * Contract with a single entry point for starting a face scan.
 */
package com.ke51.pos.base.other;

public interface FaceScan {
    void start();
}
