// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: a failed log request.

package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
