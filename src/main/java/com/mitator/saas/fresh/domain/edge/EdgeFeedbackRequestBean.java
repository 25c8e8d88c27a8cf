/*
 * Mutable request bean holding one feedback record: operator, weight, amount and price, the
 * product identifiers, and the client device, store and merchant details. Callers fill it through
 * setters. When serialized with Gson, each field is written under the key named in its
 * @SerializedName, which in every case here equals the field name.
 */
package com.mitator.saas.fresh.domain.edge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description saas边缘反馈数据请求参数bean
 */
public class EdgeFeedbackRequestBean
        implements Serializable {

    //客户端设备类型

    @SerializedName("clientDeviceType")
    private String clientDeviceType;

    //操作员

    @SerializedName("operatorNo")
    private String operatorNo;

    //称重质量

    @SerializedName("weight")
    private int weight;


    /**
     * weight, amount, price and classId are primitive ints, so unset ones stay 0. With Gson's
     * default settings they are still written as 0, while unset String fields stay null and are
     * left out of the JSON.
     */
    @SerializedName("amount")
    private int amount;


    /**
     * Stored as given, with no format or uniqueness check.
     */
    @SerializedName("requestId")
    private String requestId;


    /**
     * clientIp is stored and returned as given, with no address format check.
     */
    @SerializedName("clientIp")
    private String clientIp;


    @SerializedName("code")
    private String code;


    /**
     * productVersion and productNo are separate keys; setting one does not fill the other.
     */
    @SerializedName("productVersion")
    private String productVersion;


    @SerializedName("clientProductType")
    private String clientProductType;


    /**
     * deviceNo is separate from clientDeviceType: one is a device number and the other a type
     * string, and either can be set without the other.
     */
    @SerializedName("deviceNo")
    private String deviceNo;

    //设备请求时的pos机终端号

    @SerializedName("clientPosNo")
    private String clientPosNo;


    /**
     * storeNo and storeName sit beside clientStoreId and clientStoreName as independent fields;
     * the class keeps no rule tying the two pairs together.
     */
    @SerializedName("storeNo")
    private String storeNo;


    @SerializedName("plu")
    private String plu;


    /**
     * Free-form String; no set of allowed values is enforced here.
     */
    @SerializedName("operation")
    private String operation;


    @SerializedName("classId")
    private int classId;


    @SerializedName("name")
    private String name;


    @SerializedName("storeName")
    private String storeName;

    //设备请求时的门店ID

    @SerializedName("clientStoreId")
    private String clientStoreId;


    @SerializedName("clientMerchantId")
    private String clientMerchantId;


    @SerializedName("clientStoreName")
    private String clientStoreName;


    @SerializedName("licenseNo")
    private String licenseNo;

    /**
     * 产品号
     */
    @SerializedName("productNo")
    private String productNo;

    /**
     * 售价
     */
    @SerializedName("price")
    private int price;

    /**
     * The accessors below are plain get/set pairs, one per field, with no validation, copying or
     * null handling.
     */
    public String getClientDeviceType() {
        return clientDeviceType;
    }

    public void setClientDeviceType(String clientDeviceType) {
        this.clientDeviceType = clientDeviceType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOperatorNo() {
        return operatorNo;
    }

    public void setOperatorNo(String operatorNo) {
        this.operatorNo = operatorNo;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getClientStoreId() {
        return clientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public String getClientMerchantId() {
        return clientMerchantId;
    }

    public void setClientMerchantId(String clientMerchantId) {
        this.clientMerchantId = clientMerchantId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClientStoreName() {
        return clientStoreName;
    }

    public void setClientStoreName(String clientStoreName) {
        this.clientStoreName = clientStoreName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    /**
     * Returns the int price as stored; this class applies no unit or rounding, unlike
     * CommodityReq, which holds a BigDecimal.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getClientProductType() {
        return clientProductType;
    }

    public void setClientProductType(String clientProductType) {
        this.clientProductType = clientProductType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getClientPosNo() {
        return clientPosNo;
    }

    public void setClientPosNo(String clientPosNo) {
        this.clientPosNo = clientPosNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

}
