/*
 * Loads the pes_jni native library, returning 0 on success or -1 after printing the caught
 * Exception or link error.
 */
package com.landicorp.pinpad;

public class PinentryNativeLoader implements INativeLoader {
    @Override
    public int loadNative() {
        int ret = -1;
        
        try {
            System.loadLibrary("pes_jni");
            ret = 0;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        
        return ret;
    }
}
