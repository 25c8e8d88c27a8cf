// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the crash reporter plugin; it keeps
// its settings and reports nothing.

package com.aliyun.sls.android.plugin.crashreporter;

import com.aliyun.sls.android.SLSConfig;
import com.aliyun.sls.android.plugin.IPlugin;

public class SLSCrashReporterPlugin implements IPlugin {
    private SLSConfig mConfig;
    private boolean mDebuggable;

    @Override
    public void init(SLSConfig config) {
        mConfig = config;
    }

    @Override
    public void setDebuggable(boolean debuggable) {
        mDebuggable = debuggable;
    }

    @Override
    public void updateConfig(SLSConfig config) {
        mConfig = config;
    }

    @Override
    public void resetProject(String project, String endpoint, String logStore) {
        if (mConfig != null) {
            mConfig.pluginLogproject = project;
            mConfig.endpoint = endpoint;
        }
    }

    @Override
    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        if (mConfig != null) {
            mConfig.accessKeyId = accessKeyId;
            mConfig.accessKeySecret = accessKeySecret;
        }
    }

    @Override
    public String name() {
        return "crash_reporter";
    }

    @Override
    public String version() {
        return "stand-in";
    }
}
