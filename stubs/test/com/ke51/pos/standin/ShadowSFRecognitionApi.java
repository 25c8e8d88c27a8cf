package com.ke51.pos.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the recognition engine's native library (libsfnative), built for Android devices
 * only: the class starts without loading it. The engine itself is never started here, since its
 * init stops at the licence check; the crop settings the camera view hands over stay plain Java.
 */
@Implements(className = "com.mitator.recognition.SFRecognitionApi")
public class ShadowSFRecognitionApi {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
