/*
 * The contract for sending a crash-report Scheme, with a boolean result from send. LOGSTORE is an
 * implicitly static constant shared by all implementers.
 */
package com.aliyun.sls.android.plugin.crashreporter;

import com.aliyun.sls.android.SLSConfig;
import com.aliyun.sls.android.scheme.Scheme;

public interface IReportSender {

    String LOGSTORE = "sls-alysls-track-base";

    void init(SLSConfig config);

    void resetProject(String project, String endpoint, String logStore);

    void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken);

    boolean send(Scheme scheme);
}
