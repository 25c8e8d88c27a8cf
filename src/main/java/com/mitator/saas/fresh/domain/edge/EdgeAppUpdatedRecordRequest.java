/*
 * Serializable bean the caller fills through setters to describe one app update: the device and
 * product, the client IP, the update state with a description, and the old and new versions, each
 * as a name plus an int id.
 */
package com.mitator.saas.fresh.domain.edge;

import java.io.Serializable;

public class EdgeAppUpdatedRecordRequest
        implements Serializable {

    /**
     * The fields are the same set as in EdgeAppUpdateRecordResponse, except that class also has
     * id, lastModifiedDate, syncDate and createdDate.
     */
    private String ip;
    private String productNo;
    private String deviceNo;
    private String clientIp;
    private String description;
    private String updateState;
    private String oldVersion;
    /**
     * The version ids are primitive ints that default to 0, so a request built without calling
     * their setters carries 0 rather than an absent value.
     */
    private int oldVersionId;
    private String newVersion;
    private int newVersionId;

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public int getNewVersionId() {
        return newVersionId;
    }

    public void setNewVersionId(int newVersionId) {
        this.newVersionId = newVersionId;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public int getOldVersionId() {
        return oldVersionId;
    }

    public void setOldVersionId(int oldVersionId) {
        this.oldVersionId = oldVersionId;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getUpdateState() {
        return updateState;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

}
