// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: one log line as key/value contents.

package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> mContent = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        mContent.put(key, value);
    }

    public Map<String, String> GetContent() {
        return mContent;
    }
}
