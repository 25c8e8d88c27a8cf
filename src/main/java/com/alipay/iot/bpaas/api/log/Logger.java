package com.alipay.iot.bpaas.api.log;

/**
 * A log sink the host app may give to BPaaSApi.setLogger.
 */
public interface Logger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    /**
     * tr may be null, because Log.e without a throwable passes null.
     */
    void e(String tag, String msg, Throwable tr);
}
