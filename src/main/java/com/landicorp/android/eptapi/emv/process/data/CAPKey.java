package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.BinaryData;

/**
 * EMV kernel data block (CAPKey), exchanged as TLV bytes.
 */
public class CAPKey extends BinaryData {
}
