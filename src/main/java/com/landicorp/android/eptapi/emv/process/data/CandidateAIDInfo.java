package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.BinaryData;

/**
 * EMV kernel data block (CandidateAIDInfo), exchanged as TLV bytes.
 */
public class CandidateAIDInfo extends BinaryData {
}
