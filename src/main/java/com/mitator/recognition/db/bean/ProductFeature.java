/*
 * Holds one stored feature vector for a product together with its code, name, model version, an
 * intermediate vector and a time stamp, and supports Java serialization. Identity rests on
 * featureId alone: equals and hashCode read only that field, so two objects with different vectors
 * but the same id count as one entry in sets and maps.
 */
package com.mitator.recognition.db.bean;

import java.io.Serializable;
import java.util.Objects;

public class ProductFeature implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2239442332391L;

    private String productCode;
    private float[] feature;
    private long featureId;
    private String modelVersion;
    private String name;
    private long timeStamp;
    private float[] midFeature;

    public ProductFeature() {
      // Both the id and the time stamp start as the construction time in milliseconds;
      // setFeatureId replaces the id that equals compares.
      featureId = System.currentTimeMillis();
      timeStamp = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      // Compares exact classes rather than using instanceof, so an instance of a subclass never
      // equals a plain ProductFeature.
      if (obj == null || ProductFeature.class != obj.getClass()) {
        return false;
      }

      ProductFeature o = (ProductFeature) obj;

      return this.featureId == o.featureId;
    }

    public float[] getFeature() {
      return feature;
    }

    public long getFeatureId() {
      return featureId;
    }

    public float[] getMidFeature() {
      return midFeature;
    }

    public String getModelVersion() {
      return modelVersion;
    }

    public String getName() {
      return name;
    }

    public String getProductCode() {
      return productCode;
    }

    public long getTimeStamp() {
      return timeStamp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(featureId);
    }

    /**
     * Stores the array reference itself, so later changes the caller makes to it show through
     * getFeature.
     */
    public void setFeature(float[] feature) {
      this.feature = feature;
    }

    public void setFeatureId(long featureId) {
      this.featureId = featureId;
    }

    public void setMidFeature(float[] midFeature) {
      this.midFeature = midFeature;
    }

    public void setModelVersion(String modelVersion) {
      this.modelVersion = modelVersion;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setProductCode(String productCode) {
      this.productCode = productCode;
    }

    public void setTimeStamp(long timeStamp) {
      this.timeStamp = timeStamp;
    }
}
