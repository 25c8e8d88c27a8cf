/*
 * Gathers device and app facts for the SDK: storage roots, serial number, system properties,
 * installed package versions and version ordering. It also reads and writes small config files
 * kept under the app's internal files directory in an iotsdk subfolder. The master-install flag,
 * network environment and detection level come from that folder. readFile and writeToFile are the
 * shared file helpers, and getSystemProperty backs both the serial fallback and the profile
 * lookup.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils {
    public static final String TAG = "SystemUtils";

    /**
     * Returns the app's internal files directory; the iotsdk config paths below are built on top
     * of it.
     */
    public static String getAlipayRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getRuntimeRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getLoggerRoot() {
        String loggerPath = Environment.getExternalStoragePublicDirectory("").getAbsolutePath() + "/alipay" + "/iotsdk";
        if (FileUtils.mkDir(loggerPath)) {
            AlipayIoTLogger.e(TAG, "Create SDK_STORAGE_ROOT dir failed");
        }

        return loggerPath;
    }

    /**
     * Tries three sources in order: Build.SERIAL, then Build.getSerial() on API 26 and up, then
     * the ro.serialno property. Any exception from the first two, such as a missing permission, is
     * swallowed so the property fallback still runs. Returns "unknown" only when every source is
     * empty or "unknown".
     */
    public static String getSerialNumber() {
        String serial = "unknown";

        try {
            serial = Build.SERIAL;

            if (TextUtils.isEmpty(serial) || "unknown".equalsIgnoreCase(serial)) {
                if (Build.VERSION.SDK_INT >= 26) {
                    serial = Build.getSerial();
                }
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(serial) || "unknown".equalsIgnoreCase(serial)) {
            String serial2 = getSystemProperty("ro.serialno", null);
            if (TextUtils.isEmpty(serial2)) {
                return "unknown";
            }

            serial = serial2;
        }
        return serial;
    }

    public static boolean isSupportMasterInstall(Context context) {
        String config = getMasterInstallConfig(context);
        if (config != null && config.equals("install")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads at most seven chars from .master_config. The whole seven-char buffer is copied, so a
     * shorter file leaves '\0' padding and cannot equal "install". A missing or empty file yields
     * null, which isSupportMasterInstall treats as false.
     */
    private static String getMasterInstallConfig(Context context) {
        String configPath = getAlipayRoot(context) + "/iotsdk";
        String filePath = configPath + "/.master_config";

        String config = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            char[] buffer = new char[7];
            int ret = reader.read(buffer, 0, buffer.length);

            if (ret > 0) {
                config = String.copyValueOf(buffer);
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Returns -1 when .iot_config is missing, empty or not valid JSON. optInt yields 0 when the
     * key is absent from an otherwise valid object.
     */
    public static int getDetectionLevel(Context context) {
        int level = -1;

        String fileRoot = getAlipayRoot(context) + "/iotsdk";
        String config = readFile(fileRoot + "/.iot_config");

        if (config == null || config.isEmpty()) {
            return level;
        }

        try {
            JSONObject obj = new JSONObject(config);
            level = obj.optInt("detection_level");
        } catch (JSONException e) {
        }

        return level;
    }

    /**
     * Only lowers the stored level. With a stored 3, a call with 2 rewrites the file, while a call
     * with 3 or 5 returns 0 without writing. If the file holds JSON without detection_level,
     * getInt throws and the IO error code is returned. Otherwise the result is 0.
     */
    public static int setDetectionLevel(Context context, int level) {
        int errorCode = 0;

        try {
            String fileRoot = SystemUtils.getAlipayRoot(context) + "/iotsdk";
            String filePath = fileRoot + "/.iot_config";
            String config = readFile(filePath);

            JSONObject object = null;
            if (config == null || config.isEmpty()) {
                object = new JSONObject();
                object.put("detection_level", level);
            } else {
                object = new JSONObject(config);
                int originalLevel = object.getInt("detection_level");
                if (level < originalLevel) {
                    object.put("detection_level", level);
                }
                else {
                    return errorCode;
                }
            }

            // The whole JSON object is rewritten, so other keys in an existing config are kept.
            writeToFile(filePath, object.toString());
        } catch (IOException|JSONException e) {
            errorCode = ErrorCode.DetectionErrorCode.LOCAL_SDK_CONFIG_FILE_IO_ERROR.value();
            AlipayIoTLogger.e(TAG, "setDetectionLevel error : " + errorCode);
        }

        return errorCode;
    }

    /**
     * The property holds URL-safe Base64 (no padding, no wrapping); it is decoded and read as
     * UTF-8 text, and an unset property gives "".
     */
    public static String getAlipayProfile() {
        String env = getSystemProperty("ro.product.alipay.profile", null);

        if (env == null || env.isEmpty()) {
            return "";
        }

        //URL安全的Base64：用-代替+，_代替/
        byte[] decode = Base64.decode(env, Base64.NO_PADDING | Base64.NO_WRAP |
                                                    Base64.URL_SAFE);

        if (decode != null) {
            env = new String(decode, Charset.forName("UTF-8"));
        } else {
            env = "";
        }

        return env;
    }

    //判断程序是否已经安装
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        // Scans every installed package for an exact name match; a null or empty list means not
        // installed.
        List<PackageInfo> iotPkgs = context.getPackageManager().getInstalledPackages(0);
        if (iotPkgs != null && iotPkgs.size() > 0) {
            for (PackageInfo packagename : iotPkgs) {
                if (packagename.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getVersionFromPackage(Context context, String packageName) {
        String iotApkVersion = "NULL";

        if (packageName != null && !packageName.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    iotApkVersion = packageInfo.versionName;
                    iotApkVersion = iotApkVersion + "." + packageInfo.versionCode;
                }

            } catch (PackageManager.NameNotFoundException e) {
                AlipayIoTLogger.e(TAG, " Get target package version name error: " + e.getMessage());
            }
        }

        return iotApkVersion;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String, String) by reflection. The static
     * method ignores the receiver passed to invoke. Any failure is logged and defaultValue is
     * returned.
     */
    public static String getSystemProperty(String property, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", new Class[]{String.class, String.class});
            return (String) get.invoke(clazz, new Object[]{property, defaultValue});
        } catch (Exception ex) {
            AlipayIoTLogger.e(TAG, "get system property failed: " + ex.getMessage(), ex);
            return defaultValue;
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right and returns -1, 0 or 1. For example,
     * "1.10" vs "1.9" gives 1 because 10 > 9. When all shared parts are equal, the longer string
     * ranks higher, so "1.2" vs "1.2.0" gives -1. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersionNames(String version1, String version2) {
        int result = 0;

        String[] versionParts1 = version1.split("\\.");
        String[] versionParts2 = version2.split("\\.");

        int minLength = Math.min(versionParts1.length, versionParts2.length);

        for (int i = 0; i < minLength; i++) {
            int num1 = Integer.valueOf(versionParts1[i]);
            int num2 = Integer.valueOf(versionParts2[i]);

            if (num1 < num2) {
                result = -1;
                break;
            } else if (num1 > num2) {
                result = 1;
                break;
            }
        }

        if (result == 0) {
            if (versionParts1.length != versionParts2.length) {
                return versionParts1.length > versionParts2.length ? 1 : -1;
            }
        }

        return result;
    }

    /**
     * Overwrites the file if it exists and creates it otherwise. writeBytes keeps only the low
     * byte of each char, which covers the ASCII JSON written by setDetectionLevel.
     */
    public static void writeToFile(String path, String data) throws IOException {
        File f = new File(path);
        if (!f.isFile()) {
            f.createNewFile();
        }

        DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
        out.writeBytes(data);

        out.close();
    }

    /**
     * Joins all lines with no separator, so line breaks are dropped. Any read failure is logged
     * and returns "" rather than null, which callers check with isEmpty.
     */
    public static String readFile(String path) {
        File file = new File(path);

        String content = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            int line_num = 1;
            while ((line = reader.readLine()) != null) {
                System.out.println("line " + line_num + ": " + line);
                content += line;
                line_num++;
            }
            reader.close();
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "Exception: " + e.getMessage());
        } finally {
            // Closes the reader again if an exception skipped the close inside the try block.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return content;
    }

    /**
     * Reads at most three chars from .sdk_env, copying the full buffer as in
     * getMasterInstallConfig. A missing or empty file returns null silently.
     */
    public static String getNetworkEnvConfig(Context context) {
        String configPath = getAlipayRoot(context) + "/iotsdk";
        String filePath = configPath + "/.sdk_env";

        String env = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            char[] buffer = new char[3];
            int ret = reader.read(buffer, 0, buffer.length);

            if (ret > 0) {
                env = String.copyValueOf(buffer);
            }

            reader.close();
        } catch (IOException e) {
        }

        return env;
    }
}
