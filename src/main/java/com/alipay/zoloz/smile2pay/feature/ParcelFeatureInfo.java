package com.alipay.zoloz.smile2pay.feature;

import android.os.ParcelFileDescriptor;

/**
 * Where the face service reads a feature list: shared memory and its length.
 */
public class ParcelFeatureInfo {
    /**
     * Stored as given, not duplicated, so closing fd elsewhere closes this one too.
     */
    public final ParcelFileDescriptor fd;
    public final int size;

    public ParcelFeatureInfo(ParcelFileDescriptor fd, int size) {
        this.fd = fd;
        this.size = size;
    }
}
