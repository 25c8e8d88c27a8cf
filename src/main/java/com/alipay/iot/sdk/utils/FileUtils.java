package com.alipay.iot.sdk.utils;

import java.io.File;

public class FileUtils {
    /** Makes the directory; true when it is still missing afterwards. */
    public static boolean mkDir(String path) {
        File dir = new File(path);
        // The result is inverted: false when the directory already exists or was made, true only
        // on failure.
        return !dir.isDirectory() && !dir.mkdirs();
    }

    /** Makes the SDK's config folder under the app's root, where the IoT service reads it. */
    public static void copyConfigFiles(String root) {
        if (mkDir(root + "/iotsdk")) {
            AlipayIoTLogger.e("FileUtils", "Create config dir failed: " + root);
        }
    }
}
