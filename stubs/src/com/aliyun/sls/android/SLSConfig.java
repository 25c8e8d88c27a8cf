// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the settings of the SLS adapter and its plugins.

package com.aliyun.sls.android;

import android.content.Context;

public class SLSConfig {
    public final Context context;
    public boolean debuggable;
    public String endpoint;
    public String accessKeyId;
    public String accessKeySecret;
    public String pluginAppId;
    public String pluginLogproject;
    public String userId;

    public SLSConfig(Context context) {
        this.context = context;
    }
}
