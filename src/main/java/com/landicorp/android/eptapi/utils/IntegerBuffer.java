package com.landicorp.android.eptapi.utils;

/**
 * Holder for an int result.
 */
public class IntegerBuffer {
    private int data;

    public IntegerBuffer() {
    }

    public IntegerBuffer(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
