// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: a post of a log group to a project and log store.

package com.aliyun.sls.android.sdk.request;

import com.aliyun.sls.android.sdk.model.LogGroup;

public class PostLogRequest {
    public final String mProject;
    public final String mLogStoreName;
    public final LogGroup mlogGroup;

    public PostLogRequest(String project, String logStoreName, LogGroup logGroup) {
        mProject = project;
        mLogStoreName = logStoreName;
        mlogGroup = logGroup;
    }
}
