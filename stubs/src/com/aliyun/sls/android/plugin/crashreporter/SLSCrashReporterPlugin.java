// Stand-in for the crash reporter plugin of the Aliyun SLS Android SDK, which no registry serves.
// On init it records uncaught exceptions through SLSLog and then hands them to the previous
// handler, so the app still crashes as before.
package com.aliyun.sls.android.plugin.crashreporter;

import android.util.Log;

import com.aliyun.sls.android.SLSConfig;
import com.aliyun.sls.android.SLSLog;
import com.aliyun.sls.android.plugin.IPlugin;

public class SLSCrashReporterPlugin implements IPlugin {
    private static final String TAG = "SLSCrashReporterPlugin";
    private SLSConfig config;
    private boolean debuggable;
    private String project;
    private String endpoint;
    private String logStore;
    private Thread.UncaughtExceptionHandler previous;

    @Override
    public void init(SLSConfig config) {
        this.config = config;
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        previous = before;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            SLSLog.e(TAG, "crash in " + thread.getName() + ": " + Log.getStackTraceString(e));
            if (before != null) {
                before.uncaughtException(thread, e);
            }
        });
    }

    @Override
    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    @Override
    public void updateConfig(SLSConfig config) {
        this.config = config;
    }

    @Override
    public void resetProject(String project, String endpoint, String logStore) {
        this.project = project;
        this.endpoint = endpoint;
        this.logStore = logStore;
    }

    @Override
    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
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
