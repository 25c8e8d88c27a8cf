/*
 * Maps a loader type code to the matching native library loader.
 */
package com.landicorp.pinpad;

public class NativeLoaderFactory {
    public static final int TYPE_PINPADJAR = 1;
    public static final int TYPE_PINENTRY = 2;

    public static INativeLoader createNativeLoader(int type) throws Exception {
        switch (type) {
        case TYPE_PINPADJAR:
            return new PinpadJarNativeLoader();
        case TYPE_PINENTRY:
            return new PinentryNativeLoader();
        default:
            break;
        }

        // Any code other than 1 or 2 falls through the switch to this checked exception.
        throw new Exception("Did not find Loader for : " + type);
    }
}
