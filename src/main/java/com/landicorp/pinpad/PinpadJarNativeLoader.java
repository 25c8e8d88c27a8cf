package com.landicorp.pinpad;

public class PinpadJarNativeLoader implements INativeLoader {
    @Override
    public int loadNative() {
        int ret = -1;
        
        try {
            // Loads the JNI library for the pinpad classes and returns 0 on success or -1 when an
            // Exception or link error is caught.
            System.loadLibrary("pinpad_jni");
            ret = 0;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        
        return ret;
    }
}
