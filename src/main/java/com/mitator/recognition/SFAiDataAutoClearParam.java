/*
 * Holds four cleanup limits, three in days and one a count, with defaults of 5, 30, 90 and 200; it
 * is Serializable so it can be passed as a whole. Setters store any value. Each getter raises a
 * value below 1 to 1 and writes it back, so a caller always reads at least 1.
 */
package com.mitator.recognition;

import java.io.Serializable;

/**
 * Data management parameters for automated cleanup.
 */
public class SFAiDataAutoClearParam implements Serializable {
    /**
     * Temp data retention days.
     */
    private int tempDataReservedDay = 5;
    /**
     * Image retention days.
     */
    private int imageReservedDay = 30;
    /**
     * Feature data retention days.
     */
    private int featureReservedDay = 90;
    /**
     * Product quantity retention quantity.
     */
    private int productReservedCount = 200;

    /**
     * Clamping happens on read and changes the field: after setFeatureReservedDay(0) this returns
     * 1. toString shows 0 until some getter has run, and 1 afterwards.
     */
    public int getFeatureReservedDay() {
        if (featureReservedDay < 1) {
            featureReservedDay = 1;
        }
        return featureReservedDay;
    }

    public int getImageReservedDay() {
        if (imageReservedDay < 1) {
            imageReservedDay = 1;
        }
        return imageReservedDay;
    }

    public int getProductReservedCount() {
        if (productReservedCount < 1) {
            productReservedCount = 1;
        }
        return productReservedCount;
    }

    public int getTempDataReservedDay() {
        if (tempDataReservedDay < 1) {
            tempDataReservedDay = 1;
        }
        return tempDataReservedDay;
    }

    /**
     * There is no range check here; zero or negative values are accepted and corrected only by the
     * getter.
     */
    public void setFeatureReservedDay(int featureReservedDay) {
        this.featureReservedDay = featureReservedDay;
    }

    public void setImageReservedDay(int imageReservedDay) {
        this.imageReservedDay = imageReservedDay;
    }

    public void setProductReservedCount(int productReservedCount) {
        this.productReservedCount = productReservedCount;
    }

    public void setTempDataReservedDay(int tempDataReservedDay) {
        this.tempDataReservedDay = tempDataReservedDay;
    }

    @Override
    public String toString() {
        return "SFAiDataAutoClearParam{" +
                "tempDataReservedDay=" + tempDataReservedDay +
                ", imageReservedDay=" + imageReservedDay +
                ", featureReservedDay=" + featureReservedDay +
                ", featureReservedCount=" + productReservedCount +
                '}';
    }
}
