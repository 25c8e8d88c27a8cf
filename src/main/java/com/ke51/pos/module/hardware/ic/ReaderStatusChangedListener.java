/*
 * Callback receiving the previous and new ReaderStatus when the status changes.
 */
package com.ke51.pos.module.hardware.ic;

public interface ReaderStatusChangedListener {

    void onStatusChanged(ReaderStatus oldOne, ReaderStatus newOne);
}
