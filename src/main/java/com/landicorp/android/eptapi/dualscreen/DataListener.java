package com.landicorp.android.eptapi.dualscreen;

/**
 * Receives data the other screen sends to this package.
 */
public interface DataListener {
    void onReceive(byte[] data);
}
