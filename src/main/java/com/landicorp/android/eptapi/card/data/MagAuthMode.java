/*
 * Holds an authentication mode, a padding value and a padding byte array as a CStruct, whose
 * structure fields are named by getDeclaredMemberNames in the order mode, padding, paddingData.
 */
package com.landicorp.android.eptapi.card.data;

import com.landicorp.android.eptapi.utils.CStruct;

public class MagAuthMode extends CStruct {
    private int mode;
    private int padding;
    private byte[] paddingData;

    public MagAuthMode(int mode) {
        // Starts with an empty array rather than null, and the setter ignores null, so objects
        // built by the first two constructors never return null from getPaddingData.
        this.paddingData = new byte[0];
        this.mode = mode;
        this.padding = 0;
    }

    public MagAuthMode(int mode, int padding) {
        this.paddingData = new byte[0];
        this.mode = mode;
        this.padding = padding;
    }

    public MagAuthMode(int mode, int padding, byte[] paddingData) {
        this.mode = mode;
        this.padding = padding;
        this.paddingData = paddingData;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPadding() {
        return this.padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public byte[] getPaddingData() {
        return this.paddingData;
    }

    public void setPaddingData(byte[] paddingData) {
        // A null argument is ignored and the current array is kept; a non-null array is stored by
        // reference, not copied.
        if (paddingData != null) {
            this.paddingData = paddingData;
        }
    }

    protected String[] getDeclaredMemberNames() {
        return new String[]{"mode", "padding", "paddingData"};
    }
}
