/*
 * Holds an app version and a store name as a plain value object, with getters and setters.
 */
package com.mitator.recognition.bean;

import java.io.Serializable;

public class SFAppInfo implements Serializable {
    private String appVersion;
    private String storeName;

    public SFAppInfo()
    {
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * The constructor takes storeName first and appVersion second, the reverse of the order the
     * fields are declared.
     */
    public SFAppInfo(String storeName,String appVersion)
    {
        this.storeName = storeName;
        this.appVersion = appVersion;

    }
}
