/*
 * Read-only holder for one app update record received as JSON. Gson fills each field by its
 * @SerializedName key, and the class exposes only getters, so values change only through
 * deserialization. Dates and versions stay as raw strings; nothing here parses or compares them.
 */
package com.mitator.saas.fresh.domain.edge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EdgeAppUpdateRecordResponse
        implements Serializable {

    /**
     * Each key equals its field name, so a field can be renamed in Java without changing the JSON
     * it reads, as long as the annotation stays.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("ip")
    private String ip;
    @SerializedName("productNo")
    private String productNo;
    @SerializedName("deviceNo")
    private String deviceNo;
    @SerializedName("clientIp")
    private String clientIp;
    @SerializedName("lastModifiedDate")
    private String lastModifiedDate;
    @SerializedName("syncDate")
    private String syncDate;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("description")
    private String description;
    @SerializedName("updateState")
    private String updateState;
    @SerializedName("oldVersion")
    private String oldVersion;
    /**
     * The int ids read as 0 when the JSON omits them, which cannot be told apart from a real id of
     * 0; the String fields read as null instead.
     */
    @SerializedName("oldVersionId")
    private int oldVersionId;
    @SerializedName("newVersion")
    private String newVersion;
    @SerializedName("newVersionId")
    private int newVersionId;


    public String getUpdateState() {
        return updateState;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getIp() {
        return ip;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public String getDescription() {
        return description;
    }

    public int getOldVersionId() {
        return oldVersionId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getNewVersionId() {
        return newVersionId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getId() {
        return id;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getNewVersion() {
        return newVersion;
    }

}
