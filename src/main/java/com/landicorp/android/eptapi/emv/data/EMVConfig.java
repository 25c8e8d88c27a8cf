package com.landicorp.android.eptapi.emv.data;

import com.landicorp.android.eptapi.utils.BinaryData;

/**
 * Terminal configuration given to the EMV kernel at init, exchanged as TLV bytes.
 */
public class EMVConfig extends BinaryData {
}
