/*
 * Holds one feature vector from the native AI algorithm, with its sku and numeric id.
 */
package com.mitator.recognition.bean.jni;

import java.io.Serializable;

/**
 * 本地ai算法的特征。
 */
public class NativeFeature implements Serializable {
    public float[] features;
    public String sku;
    public long id;

    @Override
    public String toString() {
        // Prints only the length of the features array, or null when there is none, to keep the
        // output short.
        return "NativeFeature{" +
                "features=" + (null == features ? null : features.length) +
                ", sku='" + sku + '\'' +
                ", id=" + id +
                '}';
    }
}
