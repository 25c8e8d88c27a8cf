/*
 * The contract for an SLS plugin: set up from an SLSConfig, then able to switch project, endpoint,
 * logstore or credentials, and report its name and version.
 */
package com.aliyun.sls.android.plugin;

import com.aliyun.sls.android.SLSConfig;

public interface IPlugin {

    void init(SLSConfig config);

    void setDebuggable(boolean debuggable);

    void updateConfig(SLSConfig config);

    void resetProject(String project,String endpoint, String logStore);

    void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken);

    String name();

    String version();
}
