/*
 * Holds the calling app's identity and turns it into a Bundle under the keys appId, packageName
 * and version.
 */
package com.alipay.iot.bpaas.api.app;

import android.os.Bundle;

/**
 * The app that called init: its BPaaS appId, package and version.
 */
public class AppInfo {
    public final String appId;
    public final String packageName;
    public final String version;

    public AppInfo(String appId, String packageName, String version) {
        this.appId = appId;
        this.packageName = packageName;
        this.version = version;
    }

    /**
     * Builds a fresh Bundle on each call, and null fields are stored as null strings.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        bundle.putString("packageName", packageName);
        bundle.putString("version", version);
        return bundle;
    }
}
