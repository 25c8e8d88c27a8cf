package com.mt.rt.aoapi;

/**
 * Told each step of a write to the scales: event code (see AOScale) and a description.
 */
public interface CommListener {
    /**
     * Runs on AOScale's worker thread, except code 21, which comes on the caller's thread.
     */
    void onEvent(int event, String msg);
}
