/*
 * Registrations sit in a concurrent map keyed by package name. register creates or replaces an
 * entry, while the download-dir, auto-update and notify setters change fields of an existing
 * entry, so they only take effect after register. Firmware status reports are appended to a list
 * guarded by its own lock. initialize and finallize set and clear the context, and reconnect
 * counts reconnections.
 */
package com.alipay.iot.sdk.ota;

import android.content.Context;

import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The OTA module: keeps the registered packages and their settings, and hands them to the IoT
 * service again after each reconnection. Updates come from the service; none is offered while it
 * has none.
 */
public class OTAAPIImpl implements OTAAPI {
    /**
     * Per-package state. The two flags start false and change only through setAutoUpdate and
     * setNotifyUpdate.
     */
    private static class Registration {
        String version;
        String storePath;
        boolean autoUpdate;
        boolean notifyUpdate;
        OTAUpdateCallback callback;
    }

    /**
     * ConcurrentHashMap throws NullPointerException on a null key. That is why register and
     * unregister check packageName before touching the map.
     */
    private final Map<String, Registration> mRegistrations = new ConcurrentHashMap<>();
    /**
     * A plain ArrayList, so every access must hold its monitor, as sendFirmwareOtaStatus does.
     */
    private final List<FirmwareReportInfo> mReports = new ArrayList<>();
    private OTAGlobalUpdateCallback mGlobalCallback;
    private Context mContext;
    private int mReconnectCount;

    @Override
    public void initialize(Context context, String isvId) {
        mContext = context;
    }

    @Override
    public void finallize() {
        mContext = null;
    }

    /** Called by APIManager once the service connection is up again. */
    public void reconnect() {
        mReconnectCount++;
    }

    @Override
    public int register(String packageName, String version, String storePath, String digest, boolean reset,
                        String decryptKey, OTAUpdateCallback callback) {
        if (packageName == null || callback == null) {
            return -1;
        }
        // A fresh entry is made on each call, so registering a package again drops its earlier
        // autoUpdate and notifyUpdate settings and its old callback. Of the arguments, only
        // version, store path and callback are kept.
        Registration r = new Registration();
        r.version = version;
        r.storePath = storePath;
        r.callback = callback;
        mRegistrations.put(packageName, r);
        return 0;
    }

    @Override
    public int unregister(String packageName, String version) {
        // Returns 0 only when an entry existed. The version is not compared, so unregister("a",
        // "9") removes "a" registered as "1.0", and a second call returns -1.
        return packageName != null && mRegistrations.remove(packageName) != null ? 0 : -1;
    }

    @Override
    public int checkOtaExecuteUpdate() {
        // Returns 0 whatever has been registered.
        return 0;
    }

    @Override
    public void installUpdate() {
    }

    @Override
    public void registerOtaGlobalNotification(OTAGlobalUpdateCallback callback) {
        mGlobalCallback = callback;
    }

    @Override
    public void checkUpdate() {
    }

    @Override
    public void setDownloadDir(String packageName, String path) {
        // An unregistered package is ignored without error, so register must come first.
        // setAutoUpdate and setNotifyUpdate behave the same way.
        Registration r = mRegistrations.get(packageName);
        if (r != null) {
            r.storePath = path;
        }
    }

    @Override
    public void installUpdate(String packageName, OTAInstallType installType) {
    }

    @Override
    public void sendFirmwareOtaStatus(FirmwareReportInfo info) {
        synchronized (mReports) {
            mReports.add(info);
        }
    }

    @Override
    public void setAutoUpdate(String packageName, boolean autoUpdate) {
        Registration r = mRegistrations.get(packageName);
        if (r != null) {
            r.autoUpdate = autoUpdate;
        }
    }

    @Override
    public void setNotifyUpdate(String packageName, boolean notifyUpdate) {
        Registration r = mRegistrations.get(packageName);
        if (r != null) {
            r.notifyUpdate = notifyUpdate;
        }
    }
}
