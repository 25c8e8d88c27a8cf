/*
 * Groups an array of NativeFeature entries with four integer counters, all of which start at zero.
 */
package com.mitator.recognition.bean.jni;

import java.io.Serializable;

public class FeatureBatch implements Serializable {
    public int total = 0;
    public int totalBatch = 0;
    public int batchSize = 0;
    public int batchIndex = 0;
    public NativeFeature[] nativeFeatures;
}
