/*
 * Runs device license activation, checking and deactivation against a remote service on background
 * threads, and reports each outcome through one registered callback. A single shared instance
 * holds the application context, the server client built by setAuthInfo, the current auth info and
 * a busy flag. setAuthInfo must therefore run before any operation that reaches the client or the
 * auth info. Each operation gathers device details through fillDeviceInfo and getDeviceOS, calls
 * the client, then writes or deletes the two license files and confirms the result with the native
 * check. The local deactivated flag kept through ImageProc lets checkLicense fail at once without
 * a network call.
 */
package com.mitator.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mitator.auth.bean.AuthActiveDeviceResponse;
import com.mitator.auth.bean.SFAuthInfo;
import com.mitator.auth.utils.DeviceUtils;
import com.mitator.auth.utils.LogUtils;
import com.mitator.auth.utils.MobileUtils;
import com.mitator.auth.utils.NetworkUtils;
import com.mitator.auth.utils.SFUtils;
import com.mitator.check.jni.ImageProc;
import com.mitator.saas.fresh.config.FreshSaasClientConfig;
import com.mitator.saas.fresh.exception.BusinessException;
import com.mitator.saas.fresh.exception.ExceptionCode;
import com.mitator.saas.fresh.sdk.FreshSaasClient;
import com.mitator.saas.fresh.vm.AndroidDeviceVM;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SFAsyncAuthManager {
    private static SFAsyncAuthManager instance;
    private Context appContext;
    private FreshSaasClient saasClient;
    private SFAuthInfo authInfo;

    private SFAsyncAuthCallback authCallback;
    /**
     * Set while an activation or deactivation thread runs, so a second request in that time gets
     * BUSY instead of a new thread. setAuthInfo clears it when given different info.
     */
    private boolean busy;

    static {
        // Looks up the UTF-8 charset once when the class loads; the returned object is not kept.
        Charset.forName("UTF-8");
    }

    /**
     * Default server URL, which setAuthInfo uses when the given auth info has an empty authIp.
     */
    public static final String AUTH_IP = "https://api.auth-service.example";

    public static SFAsyncAuthManager getInstance(Context appContext) {
        // The first caller's application context is stored for SFAuthErrorCode.toString to build
        // localized text; later calls leave it unchanged.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = appContext.getApplicationContext();
        }
        // The lock field is initialized during class loading, before any call can get here, even
        // though it is declared below. Concurrent first calls therefore still create one instance,
        // and the context passed on later calls is ignored.
        synchronized (lock) {
            if (null == instance) {
                instance = new SFAsyncAuthManager(appContext);
            }
        }
        return instance;
    }

    private static final Object lock = new Object();

    private SFAsyncAuthManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.busy = false;
    }

    /**
     * 异步校验授权信息
     */
    public void checkLicense() {
        // A device already marked deactivated locally fails at once with LICENSE_NOT_ACTIVATED on
        // the calling thread, without contacting the server.
        if (ImageProc.isDeActivated(appContext)) {
            LogUtils.print("sf fresh check license deactivate");
            if (null != authCallback) {
                authCallback.onCheckFailed(SFAuthErrorCode.LICENSE_NOT_ACTIVATED);
            }
        } else {
            // The check runs on a new thread, so callbacks arrive on that thread rather than the
            // caller's. Any exception escaping runLicenseCheck becomes LICENSE_INVALID carrying
            // the exception message.
            new Thread() {
                @Override
                public void run() {
                    try {
                        runLicenseCheck(SFAsyncAuthManager.this);
                    } catch (Exception e) {
                        LogUtils.print("sf fresh check exception:" + Log.getStackTraceString(e));
                        if (null != authCallback) {
                            authCallback.onCheckFailed(SFAuthErrorCode.LICENSE_INVALID.setMessage(e.getMessage()));
                        }
                    }
                }
            }.start();
        }
    }

    static void runLicenseCheck(SFAsyncAuthManager manager) {
        boolean bActivated;
        // bActivated stays true unless the server answers with a code other than SUCCESS. A
        // BusinessException or any other failure of the request is only logged, so the local
        // license file check below still decides the outcome when the server cannot be reached.
        try {
            bActivated = true;
            ArrayList list = new ArrayList();
            AndroidDeviceVM vm = new AndroidDeviceVM();
            manager.fillDeviceInfo(vm, "");
            ExceptionCode exception = manager.saasClient.checkLicenseError(vm);
            if (exception != ExceptionCode.SUCCESS) {
                list.add(exception);
                LogUtils.print("check deac res:" + exception.getErrorInfo());
            }
            LogUtils.print("check deac res list:" + list);
            if (!list.isEmpty()) {
                // When the server rejects the license, the local deactivated flag is set and both
                // the inner and outer license files are deleted before LICENSE_DEACTIVED is
                // reported. Later checkLicense calls then fail early.
                ImageProc.setDeActivated(manager.appContext, true);
                String path1 = ImageProc.getLicenseInfoFilePathInner(manager.appContext);
                SFUtils.deleteFile(new File(path1));
                String path2 = ImageProc.getLicenseInfoFilePathOuter(manager.appContext);
                SFUtils.deleteFile(new File(path2));
                bActivated = false;
                LogUtils.print("check license end:" + ((ExceptionCode) list.get(0)).getCode());
            }
        } catch (BusinessException e) {
            LogUtils.print("check deac fail1:" + e.getCode());
            bActivated = true;
        } catch (Throwable e) {
            LogUtils.print("check deac fail2:" + e.getMessage());
            bActivated = true;
        }
        if (!bActivated) {
            if (null != manager.authCallback) {
                manager.authCallback.onCheckFailed(SFAuthErrorCode.LICENSE_DEACTIVED);
            }
        } else {
            // Before the native check, a missing outer license file is restored first by
            // moveV2LicenseFile and, if it is still missing, by moving a file from a fixed
            // external storage path. Both steps are skipped when the file already exists.
            String licenseInfoOut = ImageProc.getLicenseInfoFilePathOuter(manager.appContext);
            File file = new File(licenseInfoOut);
            if (!file.exists()) {
                ImageProc.moveV2LicenseFile(manager.appContext);
                if (!file.exists()) {
                    File srcFile = new File("/sdcard/.vendor/a.dat");
                    SFUtils.moveFile(srcFile, file);
                    if (file.exists()) {
                    }
                }
            }
            // SF_Fun_Success (0) means the license is valid; any other value becomes
            // LICENSE_INVALID with detail Code:<value>. For example, -6005 gives Code:-6005, which
            // getMessage shows as (Code:-6005).
            int checkResult = ImageProc.check(manager.appContext);
            if (checkResult == SFAuthConstant.SF_Fun_Success) {
                if (null != manager.authCallback) {
                    manager.authCallback.onCheckSuccess();
                }
            } else {
                LogUtils.print("check license before move checkResult:" + checkResult);
                if (null != manager.authCallback) {
                    manager.authCallback.onCheckFailed(SFAuthErrorCode.LICENSE_INVALID.setMessage("Code:" + checkResult));
                }
            }
        }
    }

    /**
     * 异步激活设备
     */
    public void activeDevice() {
        LogUtils.print("sf fresh activate start:" + authInfo);
        // Invalid auth info is rejected with PARAM_ERROR on the calling thread, before the busy
        // check; the validity rules are in SFAuthInfo.isInvalid.
        if (SFAuthInfo.isInvalid(authInfo)) {
            if (null != authCallback) {
                authCallback.onActivateFailed(SFAuthErrorCode.PARAM_ERROR);
            }
        } else {
            if (busy) {
                if (null != authCallback) {
                    authCallback.onActivateFailed(SFAuthErrorCode.BUSY);
                }
            } else {
                // busy is set inside the new thread and cleared in finally, so it goes back to
                // false whether activation succeeds, reports failure or throws. A throwable is
                // reported as LICENSE_ACTIVATION_FAIL with its message.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            busy = true;
                            runActivation(SFAsyncAuthManager.this);
                        } catch (Throwable throwable) {
                            LogUtils.print("sf fresh activate exception:" + Log.getStackTraceString(throwable));
                            if (null != authCallback) {
                                authCallback.onActivateFailed(SFAuthErrorCode.LICENSE_ACTIVATION_FAIL.setMessage(throwable.getMessage()));
                            }
                        } finally {
                            busy = false;
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * 设置授权信息结果
     */
    public void setAuthCallback(final SFAsyncAuthCallback callback) {
        // Replaces any earlier callback; while it is null, every callback call in this class is
        // skipped.
        this.authCallback = callback;
    }

    /**
     * 设置授权信息
     */
    public void setAuthInfo(final SFAuthInfo licenseInfo) {
        // Info equal to the current info only swaps the reference and keeps the existing client
        // and busy flag. Different info resets busy and builds a new client. licenseInfo must not
        // be null, because its authIp is read below.
        if (authInfo != null && authInfo.equals(licenseInfo)) {
            authInfo = licenseInfo;
            return;
        }
        authInfo = licenseInfo;
        busy = false;
        FreshSaasClientConfig config = new FreshSaasClientConfig();
        // An empty authIp is filled with AUTH_IP on the passed object itself, so the caller's
        // instance holds the default afterwards.
        if (TextUtils.isEmpty(authInfo.authIp)) {
            authInfo.authIp = AUTH_IP;
        }
        config.setServerUrl(authInfo.authIp);
        // Connecting times out after 15 seconds, and the auth value is appAuth with a Basic
        // prefix: appAuth abc gives "Basic abc".
        config.setConnectTimeOutInSeconds(15);
        config.setAppAuth("Basic " + authInfo.appAuth);
        this.saasClient = new FreshSaasClient(config);
    }

    static void runActivation(SFAsyncAuthManager manager) {
        String jsonData = "";
        String macAddr = "";
        // MobileUtils gets an empty MAC and an empty JSON string. A non-zero response code is
        // reported as LICENSE_ACTIVATION_FAIL with the response message.
        AuthActiveDeviceResponse response = MobileUtils.getActiveDeviceJson(manager.appContext, macAddr, jsonData);
        if (response.code != 0) {
            LogUtils.print("auth manager failed msg:" + response.message + ", code:" + response.code);
            if (null != manager.authCallback) {
                manager.authCallback.onActivateFailed(SFAuthErrorCode.LICENSE_ACTIVATION_FAIL.setMessage(response.getMessage()));
            }
        }
        AndroidDeviceVM vm = new AndroidDeviceVM();
        // The response data becomes the device info. The store and license numbers from the auth
        // info replace the ones fillDeviceInfo read through ImageProc.
        manager.fillDeviceInfo(vm, response.data);
        vm.setStoreNo(manager.authInfo.storeNo);
        vm.setLicenseNo(manager.authInfo.licenseNo);
        vm.setProductNo(manager.authInfo.productNo);
        vm.setProductVersion(manager.authInfo.productVersion);
        // The license string from the server is written to both the outer and inner paths. The
        // native check must then return SF_Fun_Success before the deactivated flag is cleared and
        // success is reported.
        String license = manager.saasClient.activate(vm);
        String licenseInfoOut = ImageProc.getLicenseInfoFilePathOuter(manager.appContext);
        String licenseInfoIn = ImageProc.getLicenseInfoFilePathInner(manager.appContext);
        SFUtils.write2File(manager.appContext, license, licenseInfoOut);
        SFUtils.write2File(manager.appContext, license, licenseInfoIn);
        int checkResult = ImageProc.check(manager.appContext);
        if (checkResult == SFAuthConstant.SF_Fun_Success) {
            ImageProc.setDeActivated(manager.appContext, false);
            if (null != manager.authCallback) {
                manager.authCallback.onActivateSuccess();
            }
        } else {
            LogUtils.print("sf fresh act check result:" + checkResult);
            if (null != manager.authCallback) {
                manager.authCallback.onActivateFailed(SFAuthErrorCode.LICENSE_ACTIVATION_FAIL.setMessage("Code:" + checkResult));
            }

        }
        LogUtils.print("sf fresh activate end");
    }

    /**
     * 异步去激活
     */
    public void deactivateDevice() {
        LogUtils.print("sf fresh de activate start:" + authInfo);
        // Deactivation only requires non-null info with productNo and appAuth set, rather than
        // calling SFAuthInfo.isInvalid.
        if (authInfo == null || TextUtils.isEmpty(authInfo.productNo) || TextUtils.isEmpty(authInfo.appAuth)) {
            if (null != authCallback) {
                authCallback.onActivateFailed(SFAuthErrorCode.PARAM_ERROR);
            }
        } else {
            if (busy) {
                if (null != authCallback) {
                    authCallback.onActivateFailed(SFAuthErrorCode.BUSY);
                }
            } else {
                // Uses the same busy handling as activeDevice; a throwable is reported as
                // LICENSE_DEACTIVATION_FAIL with its message.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            busy = true;
                            runDeactivation(SFAsyncAuthManager.this);
                        } catch (Throwable throwable) {
                            LogUtils.print("sf fresh de activate exception:" + Log.getStackTraceString(throwable));
                            if (null != authCallback) {
                                authCallback.onDeactivateFailed(SFAuthErrorCode.LICENSE_DEACTIVATION_FAIL.setMessage(throwable.getMessage()));
                            }
                        } finally {
                            busy = false;
                        }
                    }
                }.start();
            }
        }
    }

    static void runDeactivation(SFAsyncAuthManager manager) {
        AndroidDeviceVM vm = new AndroidDeviceVM();
        manager.fillDeviceInfo(vm, "");
        // The client returns 0 for a successful deactivation. Only then is the deactivated flag
        // set and both license files deleted, and the flag result and both deletion results are
        // logged together. Any other value is reported as LICENSE_DEACTIVATION_FAIL, and local
        // files stay as they are.
        int deactivate = manager.saasClient.deactivate(vm);
        LogUtils.print("sf fresh de activate res:" + deactivate);
        if (deactivate == 0) {
            String pathInner;
            String pathOuter;
            int set = ImageProc.setDeActivated(manager.appContext, true);
            pathInner = ImageProc.getLicenseInfoFilePathInner(manager.appContext);
            boolean r1 = SFUtils.deleteFile(new File(pathInner));
            pathOuter = ImageProc.getLicenseInfoFilePathOuter(manager.appContext);
            boolean r2 = SFUtils.deleteFile(new File(pathOuter));
            LogUtils.print("sf fresh de activate set:" + set + ", r1:" + r1 + ", r2:" + r2);
            if (manager.authCallback != null) {
                manager.authCallback.onDeactivateSuccess();
            }
        } else {
            if (manager.authCallback != null) {
                manager.authCallback.onDeactivateFailed(SFAuthErrorCode.LICENSE_DEACTIVATION_FAIL);
            }
        }
    }

    /**
     * 填充设备信息
     */
    private void fillDeviceInfo(AndroidDeviceVM deviceInfo, String info) {
        // Store and license numbers come from local storage through ImageProc, and product number
        // and version come from the auth info. The device number is ImageProc's device tag.
        // authInfo must already be set by setAuthInfo.
        String storeNo = ImageProc.getStoreNo(appContext);
        String licenceNo = ImageProc.getLicenseNo(appContext);
        deviceInfo.setStoreNo(storeNo);
        deviceInfo.setLicenseNo(licenceNo);
        deviceInfo.setProductNo(authInfo.productNo);
        deviceInfo.setInfo(info);
        deviceInfo.setDeviceNo(ImageProc.getDeviceTag(appContext));
        deviceInfo.setProductVersion(authInfo.productVersion);
        deviceInfo.setOs(getDeviceOS());
    }

    /**
     * 获取设备系统
     */
    private AndroidDeviceVM.DeviceOS getDeviceOS() {
        // Each field is a string built from device queries. For example, the disk field reads
        // SDCard:<available>/<total> and the memory field reads Rom:<available>/<total>.
        AndroidDeviceVM.DeviceOS deviceOS = new AndroidDeviceVM.DeviceOS();
        String bluetooth = DeviceUtils.getBtAddressByReflection();
        deviceOS.setBluetooth(bluetooth);
        String mac = DeviceUtils.getMacAddress(appContext);
        deviceOS.setMac(mac);
        // Joins model and manufacturer with the current local time in yyyy-MM-dd HH:mm:ss form, so
        // the text differs on every call.
        String os = DeviceUtils.getModel()
                + ", " + DeviceUtils.getManufacturer()
                + ", time:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        deviceOS.setOs(os);
        String sdTotalSize = DeviceUtils.getSDTotalSize(appContext);
        deviceOS.setDisk("SDCard:" + DeviceUtils.getSdAvaliableSize(appContext) + "/" + sdTotalSize);
        String romTotalSize = DeviceUtils.getRomTotalSize(appContext);
        deviceOS.setMemory("Rom:" + DeviceUtils.getRomAvailableSize(appContext) + "/" + romTotalSize);
        String ipv4Address = NetworkUtils.getIPAddress(true);
        // An empty IPv4 lookup falls back to NetworkUtils.getLocalIpAddress.
        if (TextUtils.isEmpty(ipv4Address)) {
            ipv4Address = NetworkUtils.getLocalIpAddress(appContext);
        }
        deviceOS.setIp(ipv4Address);
        // The core count is stored as text; for example, 8 available processors give "8".
        String cpu = String.valueOf(Runtime.getRuntime().availableProcessors());
        deviceOS.setProcessor(cpu);
        return deviceOS;
    }
}
