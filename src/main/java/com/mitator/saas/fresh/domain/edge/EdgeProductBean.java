/*
 * Read-mostly product record parsed from JSON by Gson and used as the element type of
 * EdgeRecognizeResponseBean's products list. It carries pricing and promotion data, labelling and
 * tare details, department and class ids, sale and deletion flags, and a confidence score. Gson
 * sets the fields reflectively through their @SerializedName keys. Afterwards, code can change
 * only confidence, since it is the only field with a setter.
 */
package com.mitator.saas.fresh.domain.edge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EdgeProductBean implements Serializable {

    /**
     * Every key equals its field name, so renaming a Java field is safe only while its annotation
     * keeps the old key.
     */
    @SerializedName("id")
    private int id;
    /**
     * price and promotionPrice are separate ints read as given; this class neither chooses between
     * them nor checks them against the promotion date strings.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("promotionPrice")
    private int promotionPrice;
    @SerializedName("classId")
    private int classId;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("priceUnit")
    private String priceUnit;
    @SerializedName("imageId")
    private String imageId;
    @SerializedName("tareUnit")
    private String tareUnit;
    @SerializedName("deptName")
    private String deptName;
    /**
     * The promotion, sync, created, modified and packed dates are raw Strings, with no parsing or
     * format check here.
     */
    @SerializedName("promotionStartDateTime")
    private String promotionStartDateTime;
    @SerializedName("promotionEndDateTime")
    private String promotionEndDateTime;
    @SerializedName("syncDate")
    private String syncDate;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("lastModifiedDate")
    private String lastModifiedDate;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("shortCode")
    private String shortCode;
    @SerializedName("info")
    private String info;
    @SerializedName("packedDate")
    private String packedDate;
    @SerializedName("sellBydDate")
    private String sellBydDate;
    @SerializedName("sellBydDateUnit")
    private String sellBydDateUnit;
    /**
     * labelNo, tareWeight and deptCode are ints that read as 0 when absent from the JSON.
     */
    @SerializedName("labelNo")
    private int labelNo;
    @SerializedName("tareWeight")
    private int tareWeight;
    @SerializedName("deptCode")
    private int deptCode;
    /**
     * Primitive booleans read as false when the JSON omits them, so a missing canSale looks the
     * same as an explicit false.
     */
    @SerializedName("canSale")
    private boolean canSale;
    @SerializedName("deleted")
    private boolean deleted;
    /**
     * The flag and mode fields are ints, not enums; no allowed values are defined or checked in
     * this class.
     */
    @SerializedName("changePriceFlag")
    private int changePriceFlag;
    @SerializedName("discountFlag")
    private int discountFlag;
    @SerializedName("promotionMode")
    private int promotionMode;
    @SerializedName("tag")
    private String tag;
    @SerializedName("groupClassId")
    private int groupClassId;
    @SerializedName("plu")
    private String plu;
    /**
     * confidence defaults to 0.0 and, unlike the other fields, can be overwritten through
     * setConfidence after parsing.
     */
    @SerializedName("confidence")
    private double confidence;

    public String getTareUnit() {
        return tareUnit;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getCode() {
        return code;
    }

    public String getSellBydDate() {
        return sellBydDate;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public String getSellBydDateUnit() {
        return sellBydDateUnit;
    }

    public int getClassId() {
        return classId;
    }

    public int getPrice() {
        return price;
    }

    public int getId() {
        return id;
    }

    public double getConfidence() {
        return confidence;
    }

    /**
     * Replaces the stored score with no range check; any double, including a negative value or
     * NaN, is kept as given.
     */
    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public String getPromotionStartDateTime() {
        return promotionStartDateTime;
    }

    public String getTag() {
        return tag;
    }

    public String getPromotionEndDateTime() {
        return promotionEndDateTime;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getInfo() {
        return info;
    }

    public String getPackedDate() {
        return packedDate;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getImageId() {
        return imageId;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public int getChangePriceFlag() {
        return changePriceFlag;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public int getLabelNo() {
        return labelNo;
    }

    public boolean isCanSale() {
        return canSale;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getDiscountFlag() {
        return discountFlag;
    }

    public String getName() {
        return name;
    }

    public String getPlu() {
        return plu;
    }

    public int getGroupClassId() {
        return groupClassId;
    }

    public int getPromotionMode() {
        return promotionMode;
    }

    public String getShortName() {
        return shortName;
    }

    public int getDeptCode() {
        return deptCode;
    }

    public int getTareWeight() {
        return tareWeight;
    }

}
