/*
 * Holds what the native AI algorithm returns for one recognition: the feature and middle-feature
 * arrays, plus two arrays of sku and score pairs, resultProducts and meanSimsResultProducts.
 */
package com.mitator.recognition.bean.jni;

import java.io.Serializable;

/**
 * 本地ai算法的识别结果。
 */
public class NativeRecognizedResult implements Serializable {

    public float[] feature;
    public float[] mid_feature;
    public NativeRecognizedProduct[] resultProducts;
    public NativeRecognizedProduct[] meanSimsResultProducts;

    /**
     * One sku and its score. toString prints the sku under the label code.
     */
    public static class NativeRecognizedProduct implements Serializable {
        public String sku;
        public double score;

        @Override
        public String toString() {
            return "NativeRecognizedProduct{" +
                    "code='" + sku + '\'' +
                    ", score=" + score +
                    '}';
        }
    }

}
