/*
 * Callbacks NFCReader calls for reader status changes and card-state changes per slot.
 */
package com.ke51.pos.module.hardware.ic;

public interface ReaderEventWatcher {
    void onReaderStatusChanged(ReaderStatus oldStatus, ReaderStatus newStatus);

    void onCardStateChanged(int slotNum, int newState);
}
