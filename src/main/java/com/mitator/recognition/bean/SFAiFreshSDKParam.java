/*
 * Carries the model file paths and the sampling, precision and forward settings for the
 * recognition SDK. It extends SFAiFreshParam. Each int setting starts at -1, and cropping starts
 * enabled. The constructor fills the three model paths from SFConstant at creation time, so a
 * later change to the model files is not reflected in an existing instance.
 */
package com.mitator.recognition.bean;

import android.text.TextUtils;

import com.mitator.recognition.SFAiFreshParam;
import com.mitator.recognition.config.SFConstant;

import java.io.Serializable;

/**
 * 配置信息
 */
public class SFAiFreshSDKParam extends SFAiFreshParam implements Serializable {
    /**
     * 模型的路径。
     */
    public String algoModelFilePath;

    /**
     * 基准模型路径。
     */
    public String baseModelFilePath;

    /**
     * 小吃模型文件的路径。
     */
    public String snacksModelFilePath;

    /**
     * 采样的宽度。
     */
    public int sampleWidth = -1;

    /**
     * 采样的高度。
     */
    public int sampleHeight = -1;

    /**
     * 精度。
     */
    public int precisionMode = -1;

    /**
     * 向前传播的方式。
     */
    public int forwardType = -1;

    public boolean useNormal = false;

    /**
     * 原始图像是否需要裁切
     */
    public boolean needCrop = true;

    public SFAiFreshSDKParam() {
        // The current model file is tried first. If that gives null or an empty string, the newest
        // model file is used instead.
        algoModelFilePath = SFConstant.readCurrentModelFile(false);
        if (TextUtils.isEmpty(algoModelFilePath)) {
            algoModelFilePath = SFConstant.getNewestModelFile();
        }

        baseModelFilePath = SFConstant.getNewestBasicModelFile();
        snacksModelFilePath = SFConstant.getNewestSnackModelFile();
    }

    @Override
    public String toString() {
        // Only the algorithm model path is printed, under the label modelFilePath.
        return "SFConfigInfo{" +
                "modelFilePath='" + algoModelFilePath + '\'' +
                '}';
    }
}
