package com.landicorp.pinpad;

/**
 * Loads one JNI library of the PIN pad; returns 0 when loaded.
 */
public interface INativeLoader {
    int loadNative();
}
