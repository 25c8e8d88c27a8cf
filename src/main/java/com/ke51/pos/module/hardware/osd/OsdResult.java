/*
 * Outcome of a display call; ok() is true only for OK.
 */
package com.ke51.pos.module.hardware.osd;

public enum OsdResult {
    OK,ERROR,CANCEL;

    public boolean ok() {
        return this == OK;
    }
}
