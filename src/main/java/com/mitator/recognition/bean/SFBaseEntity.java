/*
 * Holds the basic fields sent with AI log uploads: product number and version, store number and
 * name, client IP, license number and device number. Every field is private, starts as null and is
 * reached only through plain getters and setters that do no validation or copying. Any caller that
 * needs a field set must set it before the object is used.
 */
package com.mitator.recognition.bean;

import java.io.Serializable;

/**
 * 上传日志AI的基本字段
 */
public class SFBaseEntity implements Serializable {

    /**
     * 产品编号。
     */
    private String productNo;

    /**
     * 识别srv的版本。
     */
    private String productVersion;

    /**
     * 门店唯一标识。
     */
    private String storeNo;

    /**
     * 客户端IP。
     */
    private String clientIp;


    /**
     * 商品识别授权SN
     */
    private String licenseNo;

    /**
     * 设备编号。
     */
    private String deviceNo;

    /**
     * 门店名称。
     */
    private String storeName;

    //region getter setter
    public String getProductNo() {
        return productNo;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }


    //endregion
}
