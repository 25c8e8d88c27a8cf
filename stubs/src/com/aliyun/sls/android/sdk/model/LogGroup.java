// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the logs of one post, with topic and source.

package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    private final String mTopic;
    private final String mSource;
    private final List<Log> mLogs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        mTopic = topic;
        mSource = source;
    }

    public void PutLog(Log log) {
        mLogs.add(log);
    }

    public List<Log> getLogs() {
        return mLogs;
    }

    public String getTopic() {
        return mTopic;
    }

    public String getSource() {
        return mSource;
    }
}
