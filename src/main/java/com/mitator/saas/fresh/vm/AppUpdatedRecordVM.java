/*
 * Serializable record that pairs an app's previous version, as an AppUpdateVM, with the
 * ProductVersion that replaced it, plus a product number.
 */
package com.mitator.saas.fresh.vm;

import com.mitator.saas.fresh.domain.ProductVersion;

import java.io.Serializable;

public class AppUpdatedRecordVM implements Serializable {
    /**
     * The constructor does not set this, so it stays null until setProductNo is called.
     */
    private String productNo;
    private AppUpdateVM oldVersion;
    private ProductVersion newVersion;

    public AppUpdatedRecordVM(AppUpdateVM oldVersion, ProductVersion newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    public AppUpdateVM getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(AppUpdateVM oldVersion) {
        this.oldVersion = oldVersion;
    }

    public ProductVersion getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(ProductVersion newVersion) {
        this.newVersion = newVersion;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }
}
