package com.ke51.scale;

import com.ke51.scale.model.SyncResult;

/**
 * Progress and outcome of a PLU sync to a barcode scale.
 */
public interface SyncListener {
    void onSyncProcess(int cur, int total);

    void onCompleted(SyncResult result);
}
