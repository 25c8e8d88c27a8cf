/*
 * Loads the native security library when the class is first used and reads a version string from a
 * system command's output. Also provides logging, hex-dump and indentation helpers, plus a
 * product-state query backed by native code.
 */
package com.landicorp.security.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Utils {
    private static final boolean DEBUG = true;
    private static final String TAG = "SecurityUtils";

    /**
     * 商品状态 -- manu
     */
    public static final int PS_MANU = 0;
    /**
     * 商品状态 -- normal
     */
    public static final int PS_NORMAL = 1;
    /**
     * 商品状态 -- repair
     */
    public static final int PS_REPAIR = 2;
    /**
     * 商品状态 -- mockup
     */
    public static final int PS_MOCKUP = 3;

    private static String FSE_JNI_VERSION = "";

    static {
        logDebug("to load native lib.");
        try {
            // A load failure is only logged and the class still initializes. Calling the native
            // method then throws UnsatisfiedLinkError, an Error that the Exception handler in
            // getProductState does not catch.
            System.loadLibrary("_framework_security_ext");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "can not load native lib.");
        }

        String systemCmd = "/usr/bin/" + "PackageManager info " + "fse_jni";

        try {
            Process process = Runtime.getRuntime().exec(systemCmd);
            // The command output is decoded as GB2312 and scanned for the first line starting with
            // "Version: ". If no line matches or reading fails, FSE_JNI_VERSION keeps its initial
            // value.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "GB2312"));

            String line = "";

            while (null != (line = reader.readLine())) {
                if (line.startsWith("Version: ")) {
                    FSE_JNI_VERSION = line.substring("Version: ".length());
                    logDebug("Utils get fse jni version :" + FSE_JNI_VERSION);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void logDebug(String log) {
        if (DEBUG) {
            Log.d(TAG, log);
        }
    }

    private static void logInfo(String Info) {
        Log.i(TAG, Info);
    }

    private static void logWarning(String warning) {
        Log.w(TAG, warning);
    }

    private static void logError(String error) {
        Log.e(TAG, error);
    }


    /**
     * Logs one line per byte after one tab per indent level, e.g. 0x0a for 10 and 0xff for -1.
     * Unlike getIndentStr, it does not cap the indent.
     */
    public static final void dumpByteArray(String TAG, byte[] array, int indentTimes) {
        //打印缩进
        String indent = "";
        for (int i = 0; i < indentTimes; ++i) {
            indent += "\t";
        }

        if (null == array) {
            Log.d(TAG, indent + "null");
            return;
        }

        for (int i = 0; i < array.length; ++i) {
            Log.d(TAG, indent + String.format("0x%02x, ", array[i]));
        }
    }

    public static String getIndentStr(int indentTimes) {
        // Capped at 16 tabs; zero or a negative count gives no tabs.
        if (indentTimes >= 16) {
            indentTimes = 16;
        }

        String indent = "";
        for (int i = 0; i < indentTimes; ++i) {
            indent += "\t";
        }

        return indent;
    }

    /**
     * Returns -1 when the native call throws an Exception; otherwise returns the native value,
     * which convertProductStateToStr maps through the PS_ constants 0 to 3.
     */
    public static int getProductState() {
        try {
            return getProductState_native();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static String convertProductStateToStr(int state) {
        switch (state) {
            case 0:
                return "manu";
            case 1:
                return "normal";
            case 2:
                return "repair";
            case 3:
                return "mockup";
        }

        return "unknown state : " + state;
    }


    private static native int getProductState_native();
}
