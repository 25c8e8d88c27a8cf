/*
 * Maps one integer label to a single sku string. It has an empty constructor and one that sets
 * both fields, plus a readable toString.
 */
package com.mitator.recognition.bean.jni;

import java.io.Serializable;

/**
 * 标签与sku的映射关系。
 */
public class NativeLabel2Sku implements Serializable {
    public int label;
    public String sku;

    public NativeLabel2Sku() {
    }

    public NativeLabel2Sku(int label, String sku) {
        this.label = label;
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "NativeLabel2Sku{" +
                "label=" + label +
                ", sku='" + sku + '\'' +
                '}';
    }
}
