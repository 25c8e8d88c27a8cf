package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.BinaryData;

/**
 * EMV kernel data block (RecCert), exchanged as TLV bytes.
 */
public class RecCert extends BinaryData {
}
