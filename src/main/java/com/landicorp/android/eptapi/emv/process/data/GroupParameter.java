package com.landicorp.android.eptapi.emv.process.data;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BinaryData;

/**
 * SM2 curve group parameter sent with an SM CA public key.
 */
public class GroupParameter extends BinaryData {
    /**
     * Writes the TLV bytes as one byte array, the form createByteArray reads back.
     */
    public void writeToParcel(Parcel data) {
        data.writeByteArray(toBinary());
    }
}
