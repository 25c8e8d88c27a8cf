package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.BinaryData;

/**
 * EMV kernel data block (ECCLog), exchanged as TLV bytes.
 */
public class ECCLog extends BinaryData {
}
