package com.ke51.pos.standin;

import org.opencv.osgi.OpenCVNativeLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for loading OpenCV's native library, which is built for Android devices only and so
 * cannot load on the JVM: the camera preview that loads it when its class starts has no camera here.
 */
@Implements(OpenCVNativeLoader.class)
public class ShadowOpenCVNativeLoader {
    /**
     * Loads nothing, where OpenCV's loader loads its native library.
     */
    @Implementation
    protected void init() {
    }
}
