/*
 * Holds a feature and a middle-feature array from the native AI algorithm, together with a real
 * sku, a name and an arbitrary data object, for saving.
 */
package com.mitator.recognition.bean.jni;

import java.io.Serializable;

/**
 * 本地ai算法的特征。
 */
public class NativeSaveFeature implements Serializable {
    public float[] feature;
    public float[] mid_feature;
    public String realSku;
    public String name;
    public Object data;

    @Override
    public String toString() {
        // Both arrays are printed as lengths only, while data is printed through its own toString.
        return "NativeSaveFeature{" +
                "feature=" + (null == feature ? null : feature.length) +
                ", mid_feature=" + (null == mid_feature ? null : mid_feature.length) +
                ", realSku='" + realSku + '\'' +
                ", name='" + name + '\'' +
                ", data=" + data +
                '}';
    }
}
