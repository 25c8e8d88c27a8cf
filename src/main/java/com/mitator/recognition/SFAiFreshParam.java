/*
 * Serializable settings: two matching thresholds, 0.05 and 0.2 by default, plus an automatic
 * feature-data clearing sub-setting.
 */
package com.mitator.recognition;

import java.io.Serializable;

public class SFAiFreshParam implements Serializable {
    /**
     * 与裸样的对比阈值,默认0.05
     */
    public float compareThreshold = 0.05f;
    /**
     * 与基准模型的对比阈值,默认0.2
     */
    public float baseThreshold = 0.2f;

    /**
     * 特征数据自动清理参数
     */
    public final SFAiDataAutoClearParam clearDataParam = new SFAiDataAutoClearParam();
}
