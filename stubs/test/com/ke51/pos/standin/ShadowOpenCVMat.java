package com.ke51.pos.standin;

import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for OpenCV's native matrix, whose library cannot load on the JVM: the camera preview
 * makes an empty buffer when it is laid out, and no frame ever fills it here.
 */
@Implements(Mat.class)
public class ShadowOpenCVMat {
    /**
     * Gives 0 where OpenCV allocates a native matrix and returns its address.
     */
    @Implementation
    protected static long n_Mat() {
        return 0;
    }

    @Implementation
    protected static void n_delete(long nativeObj) {
    }
}
