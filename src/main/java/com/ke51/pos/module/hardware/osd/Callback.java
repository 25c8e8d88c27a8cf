/*
 * Receives the outcome of one display operation as an OsdResult.
 */
package com.ke51.pos.module.hardware.osd;

public interface Callback {
    void complete(OsdResult result);
}
