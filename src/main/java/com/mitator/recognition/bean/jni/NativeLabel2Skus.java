/*
 * Maps one integer label to an array of sku strings.
 */
package com.mitator.recognition.bean.jni;

import java.io.Serializable;

/**
 * 标签与sku的映射关系。
 */
public class NativeLabel2Skus implements Serializable {
    /**
     * 标签是第一个。
     */
    public int label;

    /**
     * Skus放到第二个。
     */
    public String[] skus;

    public NativeLabel2Skus() {

    }

    public NativeLabel2Skus(int label, String[] skus) {
        this.label = label;
        // The array reference is stored as given, not copied.
        this.skus = skus;
    }
}
