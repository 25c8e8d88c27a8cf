/*
 * Carries one recognition request and its outcome: request id, image, feature arrays and a list of
 * match results. The feature setters and the match-list setter store copies, so later changes to
 * the caller's array or list do not reach this object. The feature getters and the list getter
 * return the internal objects themselves.
 */
package com.mitator.recognition.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 识别的请求与结果。
 */
public class SFRecognizedResult implements Serializable {
    /**
     * 请求Id。
     */
    private String requestId;

    /**
     * 识别的图像。
     */
    private Bitmap image;

    /**
     * 识别后的特征域。
     */
    private float[] feature;

    /**
     * 识别后的中间特征域。
     */
    private float[] midFeature;

    /**
     * 识别后的比较结果。
     */
    private ArrayList<MatchResult> matchResults = new ArrayList<>();


    //region Getter Or Setter

    public float[] getFeature() {
        return feature;
    }

    public Bitmap getImage() {
        return image;
    }

    public ArrayList<MatchResult> getMatchResults() {
        // The list is rebuilt when the field is null, so callers always get a list they can add
        // to.
        if (null == matchResults) {
            this.matchResults = new ArrayList<>();
        }
        return matchResults;
    }

    public float[] getMidFeature() {
        return midFeature;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setFeature(float[] feature) {
        // A null argument leaves the previous feature unchanged instead of clearing it. midFeature
        // behaves the same way.
        if (null != feature) {
            this.feature = Arrays.copyOf(feature, feature.length);
        }
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setMatchResults(ArrayList<MatchResult> matchResults) {
        // The list is copied, so later changes to the caller's list are not seen here. A null
        // argument makes the ArrayList constructor throw NullPointerException.
        this.matchResults = new ArrayList<>(matchResults);
    }

    public void setMidFeature(float[] midFeature) {
        if (null != midFeature) {
            this.midFeature = Arrays.copyOf(midFeature, midFeature.length);
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    //endregion

    @Override
    public String toString() {
        // Only the length of feature is printed, not its values, and midFeature is left out.
        return "SFRecognizedResult{" +
                ", id='" + requestId + '\'' +
                ", image=" + this.image +
                ", data=" + (null == this.feature ? "null" : this.feature.length) +
                ", result=" + this.matchResults +
                '}';
    }
}
