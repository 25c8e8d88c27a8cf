package com.landicorp.android.eptapi.emv.process.data;

import android.os.Parcel;

/**
 * Outcome of an offline PIN check: the result code and the card's status word SW1SW2.
 */
public class VerifyOfflinePinResult {
    private int result;
    /**
     * Only result has a setter; the status word is fixed at construction.
     */
    private int sw1Sw2;

    public VerifyOfflinePinResult(int result, int sw1Sw2) {
        this.result = result;
        this.sw1Sw2 = sw1Sw2;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getSw1Sw2() {
        return sw1Sw2;
    }

    /**
     * result is written before sw1Sw2; they are read back as two ints in that order.
     */
    public void writeToParcel(Parcel data) {
        data.writeInt(result);
        data.writeInt(sw1Sw2);
    }
}
