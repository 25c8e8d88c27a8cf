package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.BinaryData;

/**
 * The application chosen in final select, exchanged as TLV bytes.
 */
public class FinalSelectData extends BinaryData {
    /**
     * 0x4F is the EMV tag for the Application Identifier (AID).
     */
    private static final int TAG_AID = 0x4F;

    public byte[] getAID() {
        return getTagValue(TAG_AID);
    }
}
