/*
 * Static helpers for an Android service: package metadata lookups, starting or binding components
 * of other apps by action and package, promoting a service to the foreground, and plain file reads
 * and writes. The lookup helpers query PackageManager. When the name is empty or the package is
 * missing they log the error and fall back to a default ("", false or null) instead of throwing.
 * launchRemoteSlave, launchRemoteService, launchRemoteActivity and bindRemoteService all build
 * their Intent through getIntent. getIntent returns null when any input is empty, and in that case
 * nothing is started. The class holds no state.
 */
package com.alipay.iot.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.iot.master.SlaveInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class AlipayIoTServiceUtil {
    private static final String TAG = AlipayIoTServiceUtil.class.getSimpleName();

    public static String getServicePackageName(Context context) {
        return context.getPackageName();
    }

    public static String getRollbackFilePath(Context context) {
        // sourceDir is the path of this app's own installed APK.
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * Returns "" when the package info cannot be read, for example with a null context.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    public static String getVersionNameFromPackage(Context context, String pkgName) {
        String versionName = "";
        if ((null == pkgName) || pkgName.isEmpty()) {
            return versionName;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AlipayIoTLogger.e(TAG, " Get target package version name error: " + e.getMessage());
        }
        return versionName;
    }

    public static String getVersionCodeFromPackage(Context context, String pkgName) {
        String versionCode = "";
        if ((null == pkgName) || pkgName.isEmpty()) {
            return versionCode;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                // The int versionCode is turned into text, so 42 becomes "42"; "" means an empty
                // name or a package that is not installed.
                versionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AlipayIoTLogger.e(TAG, " Get target package versionCode error: " + e.getMessage());
        }
        return versionCode;
    }

    public static boolean isSystemPreloadApp(Context context, String pkgName) {
        boolean isSystemApp = false;
        if ((null == pkgName) || pkgName.isEmpty()) {
            return isSystemApp;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                // Counts both apps on the system image and system apps replaced by an updated APK.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                        (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    isSystemApp = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            AlipayIoTLogger.e(TAG, " Get target package versionCode error: " + e.getMessage());
        }
        return isSystemApp;
    }

    public static String getAppNameFromPackage(Context context, String apkFile) {
        String appName = "";
        if (null == apkFile || apkFile.isEmpty()) {
            return appName;
        }

        PackageManager packageManager = context.getPackageManager();
        // Parses an APK file that need not be installed, so apkFile is a file path, not a package
        // name.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES);
        if (null != packageInfo) {
            try {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Pointing both source paths at the archive lets loadLabel resolve the label
                // resource from that file.
                appInfo.sourceDir = apkFile;
                appInfo.publicSourceDir = apkFile;
                appName = appInfo.loadLabel(packageManager).toString();
            } catch (Exception e) {
                AlipayIoTLogger.e(TAG, " Get target package app name error: " + e.getMessage());
            }
        }
        return appName;
    }

    /**
     * Unlike the one-argument overload, this returns null rather than "" when the name is empty or
     * the lookup fails.
     */
    public static String getRollbackFilePath(Context context, String pkgName) {
        String rollbackFilePath = null;
        if ((null == pkgName) || pkgName.isEmpty()) {
            return rollbackFilePath;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.sourceDir != null) {
                rollbackFilePath = packageInfo.applicationInfo.sourceDir;
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, " Get target package file path error: " + e.getMessage());
        }
        return rollbackFilePath;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            AlipayIoTLogger.e(TAG, " Get target package info error: " + e.getMessage());
        }
        return packageInfo;
    }

    public static void setAsForegroundService(Service service) {
        if (service == null) {
            return;
        }
        // Uses the service's hashCode as the notification id and its class simple name as the
        // channel name.
        setAsForegroundService(service, service.hashCode(), service.getClass().getSimpleName());
    }

    public static void setAsForegroundService(Service service, int notificationId, String channelName) {
        if (service == null) {
            return;
        }
        try {
            // From API 26 a notification needs an existing channel. The channel id is the decimal
            // notification id, so 17 becomes "17". An empty channel name returns without calling
            // startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (TextUtils.isEmpty(channelName)) {
                    return;
                }

                String channelId = String.valueOf(notificationId);
                // IMPORTANCE_LOW shows the notification without sound; creating a channel that
                // already exists with the same id is allowed.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);

                Notification.Builder notificationBuilder = new Notification.Builder(service, channelId);
                Notification notification = notificationBuilder.build();
                service.startForeground(notificationId, notification);
            } else {
                // Before API 26 no channel is needed, so a bare Notification is enough.
                service.startForeground(notificationId, new Notification());
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller cannot tell whether the service actually
            // went to the foreground.
            AlipayIoTLogger.e(TAG, e.getMessage());
        }
    }

    public static void launchRemoteSlave(Context context, SlaveInfo info) {
        if (context == null || info == null) {
            return;
        }

        // slaveType values other than Service and Activity start nothing.
        if (info.slaveType == SlaveInfo.SlaveType.Service) {
            launchRemoteService(context, info.actName, info.pkgName);
        } else if (info.slaveType == SlaveInfo.SlaveType.Activity) {
            launchRemoteActivity(context, info.actName, info.pkgName);
        }
    }

    public static void launchRemoteService(Context context, String action, String pkgName) {
        Intent intent = getIntent(context, action, pkgName);
        if (intent != null) {
            try {
                // On API 26+ startForegroundService is used, and the started service must then
                // call startForeground, for example through setAsForegroundService. Only a
                // SecurityException is swallowed here; other exceptions reach the caller.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (SecurityException ignored) {
            }
        }

    }

    public static void launchRemoteActivity(Context context, String action, String pkgName) {
        Intent intent = getIntent(context, action, pkgName);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public static void bindRemoteService(Context context, String action, String pkgName,
                                         ServiceConnection serviceConn) {
        Intent intent = getIntent(context, action, pkgName);
        if ((intent != null) && (serviceConn != null)) {
            try {
                // BIND_AUTO_CREATE creates the service if it is not running. The binder delivered
                // to serviceConn can be passed to a Stub.asInterface such as IConfigInterface's. A
                // failure is silently ignored.
                context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String targetPackage) {
        if (null == context || TextUtils.isEmpty(targetPackage)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // Scans every installed package and compares names one by one; a null context or empty
        // name returns false before any query.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES |
                PackageManager.GET_SERVICES);
        if (packageInfos == null || packageInfos.size() <= 0) {
            return false;
        }
        for (PackageInfo pi : packageInfos) {
            if (pi.packageName.equals(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    private static Intent getIntent(Context context, String action, String pkgName) {
        if (context == null || TextUtils.isEmpty(action) || TextUtils.isEmpty(pkgName)) {
            return null;
        }

        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(pkgName);
        // NEW_TASK is needed for startActivity from a non-activity context such as a service; the
        // same Intent is also used for services.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 读取文件内容
     *
     * @return 文件内容
     */
    public static String readFile(String path) {
        // Lines are joined with no separator, so a file holding "a" and "b" on two lines yields
        // "ab". On an I/O error it returns what was read so far, or "" if opening failed.
        File file = new File(path);
        String content = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                content += tempString;
            }
            reader.close();
        } catch (IOException e) {
            AlipayIoTLogger.e(TAG, " readFile error: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return content;
    }

    public static String getLoggerRoot() {
        // Builds a path under the public external storage directory; the directory is not created
        // here.
        return Environment.getExternalStoragePublicDirectory("").getAbsolutePath() + "/alipay/iotsdk";
    }

    public static void writeToFile(String path, String info) throws IOException {
        File file = new File(path);
        // Creates the file only when no regular file exists at the path; missing parent
        // directories are not created.
        if (!file.isFile()) {
            file.createNewFile();
        }
        // FileOutputStream without append replaces any existing content, and writeBytes writes
        // each char as a single byte holding its low eight bits.
        DataOutputStream os = new DataOutputStream(new FileOutputStream(file));
        os.writeBytes(info);
        os.close();
    }
}
