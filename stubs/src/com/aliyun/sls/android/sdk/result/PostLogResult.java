// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the answer to a post.

package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    private final int mLogCount;

    public PostLogResult(int logCount) {
        mLogCount = logCount;
    }

    public int getLogCount() {
        return mLogCount;
    }
}
