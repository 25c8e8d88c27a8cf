/*
 * Holds the data for one upload task as a plain mutable record: every field is private and is read
 * and written only through its getter and setter, with no checks, defaults or derived values.
 * Boxed types are used throughout, so any field may be null until it is set. The one piece of
 * logic is a static helper that turns an integer code into a FreshTaskFeedbackType, whose result
 * callers can pass to setFeedbackType.
 */
package com.mitator.recognition.online.upload.bean;

import com.mitator.fresh.data.collector.client.sdk.vo.FreshTaskVM;
import com.mitator.recognition.bean.SFBaseEntity;
import com.mitator.saas.fresh.domain.enumeration.FreshTaskFeedbackType;

import java.io.Serializable;

/**
 * Java serialization fails at run time with NotSerializableException if a non-null evalResult or
 * groundTruth holds a type that is not serializable. No serialVersionUID is declared, so adding,
 * removing or retyping a field changes the computed one, and copies serialized earlier will no
 * longer load.
 */
public class UploadTaskBean extends SFBaseEntity implements Serializable {
    private String imageId;

    /**
     * Amount, price and weight are stored as Double, so they carry binary floating-point rounding;
     * nothing here ties amount to price or weight.
     */
    private Double amount;

    private Integer candidateCount;

    private String code;

    private String endCreatedBy;

    /**
     * A boxed Long rather than long, so null marks a date that was never set, and unboxing it
     * without a check throws NullPointerException.
     */
    private Long endCreatedDate;

    private String endLastModifiedBy;

    private Long endLastModifiedDate;

    /**
     * Nested FreshTaskVM objects are kept by reference: the getter returns the same object the
     * setter received, so changes made through either reference show up in this bean.
     */
    private FreshTaskVM.EvalResult evalResult;

    private FreshTaskFeedbackType feedbackType;

    private FreshTaskVM.GroundTruth groundTruth;

    private String imagePath;

    private String name;

    private String operatorId;

    private String operatorNo;

    private String plu;

    private Double price;

    private String priceUnit;

    private String requestId;

    /**
     * The counters top1, top5, topK and total are boxed Integers that start as null, not zero.
     */
    private Integer top1;

    private Integer top5;

    private Integer topK;

    private Integer total;

    private Double weight;

    /**
     * Compares the argument with each constant's ordinal, its position in the enum's declaration,
     * so the mapping depends on the declaration order of FreshTaskFeedbackType and shifts if its
     * constants are reordered. Only FIRST, RECOGNIZE and SEARCH are matched.
     */
    public static FreshTaskFeedbackType convertToFreshTaskFeedbackType(int type) {
        if (type == FreshTaskFeedbackType.FIRST.ordinal()) {
            return FreshTaskFeedbackType.FIRST;
        } else if (type == FreshTaskFeedbackType.RECOGNIZE.ordinal()) {
            return FreshTaskFeedbackType.RECOGNIZE;
        } else if (type == FreshTaskFeedbackType.SEARCH.ordinal()) {
            return FreshTaskFeedbackType.SEARCH;
        }
        // Any other value, such as -1 or a number past the matched constants, falls back to
        // RECOGNIZE instead of failing, so an unknown code cannot be told apart from a real
        // RECOGNIZE one.
        return FreshTaskFeedbackType.RECOGNIZE;
    }

    public Double getAmount() {
        return amount;
    }

    public Integer getCandidateCount() {
        return candidateCount;
    }

    public String getCode() {
        return code;
    }

    public String getEndCreatedBy() {
        return endCreatedBy;
    }

    public Long getEndCreatedDate() {
        return endCreatedDate;
    }

    public String getEndLastModifiedBy() {
        return endLastModifiedBy;
    }

    public Long getEndLastModifiedDate() {
        return endLastModifiedDate;
    }

    public FreshTaskVM.EvalResult getEvalResult() {
        return evalResult;
    }

    public FreshTaskFeedbackType getFeedbackType() {
        return feedbackType;
    }

    public FreshTaskVM.GroundTruth getGroundTruth() {
        return groundTruth;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorNo() {
        return operatorNo;
    }

    public String getPlu() {
        return plu;
    }

    public Double getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getRequestId() {
        return requestId;
    }

    public Integer getTop1() {
        return top1;
    }

    public Integer getTop5() {
        return top5;
    }

    public Integer getTopK() {
        return topK;
    }

    public Integer getTotal() {
        return total;
    }

    public Double getWeight() {
        return weight;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCandidateCount(Integer candidateCount) {
        this.candidateCount = candidateCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndCreatedBy(String endCreatedBy) {
        this.endCreatedBy = endCreatedBy;
    }

    public void setEndCreatedDate(Long endCreatedDate) {
        this.endCreatedDate = endCreatedDate;
    }

    public void setEndLastModifiedBy(String endLastModifiedBy) {
        this.endLastModifiedBy = endLastModifiedBy;
    }

    public void setEndLastModifiedDate(Long endLastModifiedDate) {
        this.endLastModifiedDate = endLastModifiedDate;
    }

    public void setEvalResult(FreshTaskVM.EvalResult evalResult) {
        this.evalResult = evalResult;
    }

    public void setFeedbackType(FreshTaskFeedbackType feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setGroundTruth(FreshTaskVM.GroundTruth groundTruth) {
        this.groundTruth = groundTruth;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorNo(String operatorNo) {
        this.operatorNo = operatorNo;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTop1(Integer top1) {
        this.top1 = top1;
    }

    public void setTop5(Integer top5) {
        this.top5 = top5;
    }

    public void setTopK(Integer topK) {
        this.topK = topK;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

}
