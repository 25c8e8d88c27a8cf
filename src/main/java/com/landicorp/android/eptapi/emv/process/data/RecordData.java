package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.BinaryData;

/**
 * EMV kernel data block (RecordData), exchanged as TLV bytes.
 */
public class RecordData extends BinaryData {
}
