package com.landicorp.android.eptapi.utils;

/**
 * Holder for a boolean result.
 */
public class BooleanBuffer {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
