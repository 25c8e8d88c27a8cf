package com.alipay.iot.bpaas.api.utils;

/**
 * Counts consecutive errors and gives the delay for the next retry: one step of the given delays
 * per error, the last step once they run out.
 */
public class ErrorDelayCounter {
    private final long[] mDelays;
    private int mErrorCount;

    public ErrorDelayCounter(long... delays) {
        mDelays = delays;
    }

    public synchronized int incrementAndGetDelay() {
        mErrorCount++;
        // With delays 1000, 2000 and 5000, the first error gives 1000, the second 2000, and the
        // fourth and later ones 5000.
        return (int) mDelays[Math.min(mErrorCount, mDelays.length) - 1];
    }

    public synchronized int getErrorCount() {
        return mErrorCount;
    }

    public synchronized void clearError() {
        mErrorCount = 0;
    }
}
