/*
 * Manages a device licence through activation, local verification and deactivation, working with a
 * remote licence server and the native checks in ImageProc. Callers get the one shared instance
 * from getInstance and must call setAuthInfo before activeDevice or deactivateDevice, because
 * setAuthInfo builds the FreshSaasClient those paths use; verifyLicense also calls stopCheck on
 * that client. Activation gathers device details into an AndroidDeviceVM, sends them to the
 * server, and writes the returned licence to an outer and an inner file path before running the
 * native check. Verification runs a deactivation check on another thread with a bounded wait, then
 * validates the local licence file. Outcomes come back as SFAuthErrorCode values, and exceptions
 * are converted rather than rethrown.
 */
package com.mitator.auth;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mitator.auth.bean.AuthActiveDeviceResponse;
import com.mitator.auth.bean.SFAuthInfo;
import com.mitator.auth.utils.DeviceUtils;
import com.mitator.auth.utils.LogUtils;
import com.mitator.auth.utils.MobileUtils;
import com.mitator.auth.utils.NetworkUtils;
import com.mitator.auth.utils.SFUtils;
import com.mitator.check.jni.ImageProc;
import com.mitator.saas.fresh.config.FreshSaasClientConfig;
import com.mitator.saas.fresh.exception.ExceptionCode;
import com.mitator.saas.fresh.sdk.FreshSaasClient;
import com.mitator.saas.fresh.vm.AndroidDeviceVM;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SFAuthManager {

    public static final String AUTH_IP = "https://api.vendor.example";

    /**
     * Created lazily, at most once, inside the lock in getInstance.
     */
    private static SFAuthManager instance;

    private static final Object lock = new Object();

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep a
     * shorter-lived context such as an Activity.
     */
    private Context appContext;

    /**
     * Null until setAuthInfo runs; while null, activeDevice and deactivateDevice return
     * PARAM_ERROR.
     */
    private SFAuthInfo authInfo;

    static {
        Charset.forName("UTF-8");
    }

    private SFAuthManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * 初始化SDK 对象
     *
     * @param context 上下文
     * @return {@link SFAuthManager}
     */
    public static SFAuthManager getInstance(Context context) {
        // Only the first context seen is stored in AppContextHolder; later calls leave it
        // unchanged.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = context.getApplicationContext();
        }
        // Creation happens under the lock so concurrent first calls build one instance; later
        // calls with a different context still receive the first instance.
        synchronized (lock) {
            if (null == instance) {
                instance = new SFAuthManager(context);
            }
        }
        return instance;
    }

    public SFAuthErrorCode activeDevice() {
        LogUtils.print("sf fresh activate start:" + authInfo);
        // Needs licence number, product number and server address, as checked by
        // SFAuthInfo.isInvalid; an exception thrown during activation becomes
        // LICENSE_ACTIVATION_FAIL carrying the exception message.
        if (SFAuthInfo.isInvalid(authInfo)) {
            return SFAuthErrorCode.PARAM_ERROR;
        }
        try {
            return activateLicense();
        } catch (Exception e) {
            LogUtils.print("activate dev exception:" + e.getMessage());
            return SFAuthErrorCode.LICENSE_ACTIVATION_FAIL.setMessage(e.getMessage());
        }
    }

    public SFAuthErrorCode checkLicense() {
        // A device already flagged as deactivated in native storage returns at once, without the
        // remote check.
        if (ImageProc.isDeActivated(appContext)) {
            LogUtils.print("sf fresh check license deactivate");
            return SFAuthErrorCode.LICENSE_NOT_ACTIVATED;
        }
        try {
            return verifyLicense();
        } catch (Exception e) {
            LogUtils.print("activate check exception:" + e.getMessage());
            return SFAuthErrorCode.UNKNOWN.setMessage(e.getMessage());
        }
    }

    public SFAuthErrorCode deactivateDevice() {
        LogUtils.print("sf fresh de activate start:" + authInfo);
        // Deactivation needs only product number and app auth, a different set from activation.
        if (authInfo == null || TextUtils.isEmpty(this.authInfo.productNo)
                || TextUtils.isEmpty(authInfo.appAuth)) {
            return SFAuthErrorCode.PARAM_ERROR;
        }
        try {
            return deactivateLicense();
        } catch (Exception e) {
            LogUtils.print("activate deact exception:" + e.getMessage());
            return SFAuthErrorCode.LICENSE_DEACTIVATION_FAIL.setMessage(e.getMessage());
        }
    }

    public void setAuthInfo(SFAuthInfo authInfo) {
        // The client is rebuilt only when the new info differs under SFAuthInfo.equals, which
        // compares appAuth and authIp alone; for example, changing only licenseNo swaps the stored
        // object but keeps the existing client and its server URL.
        if (this.authInfo != null && this.authInfo.equals(authInfo)) {
            this.authInfo = authInfo;
        } else {
            this.authInfo = authInfo;
            FreshSaasClientConfig freshSaasClientConfig = new FreshSaasClientConfig();
            // An empty address is filled in on the passed object itself, so the caller's
            // SFAuthInfo is modified.
            if (TextUtils.isEmpty(this.authInfo.authIp)) {
                // A setting may point the licence server at this machine (the backend stand-in).
                this.authInfo.authIp = System.getProperty("pos.backend", AUTH_IP);
            }
            freshSaasClientConfig.setServerUrl(this.authInfo.authIp);
            freshSaasClientConfig.setConnectTimeOutInSeconds(15);
            // The server receives appAuth as a Basic authorization value, exactly as supplied.
            freshSaasClientConfig.setAppAuth("Basic " + this.authInfo.appAuth);
            freshClient = new FreshSaasClient(freshSaasClientConfig);
        }
    }

    /**
     * Built by setAuthInfo and used by the activate, deactivate and verify paths.
     */
    FreshSaasClient freshClient;

    private SFAuthErrorCode activateLicense() {
        AuthActiveDeviceResponse mobileResp = MobileUtils.getActiveDeviceJson(appContext, "", "");
        // A non-zero code from the device-info step stops activation before the server is
        // contacted.
        if (mobileResp.code != 0) {
            LogUtils.print("auth manager failed msg:" + mobileResp.message + ", code:" + mobileResp.code);
            return SFAuthErrorCode.LICENSE_ACTIVATION_FAIL.setMessage(mobileResp.message);
        }
        AndroidDeviceVM androidDeviceVM = new AndroidDeviceVM();
        fillDeviceInfo(androidDeviceVM, mobileResp.data);

        // These overwrite the store and licence numbers that fillDeviceInfo read from native
        // storage, so activation sends the authInfo values.
        androidDeviceVM.setStoreNo(authInfo.storeNo);
        androidDeviceVM.setLicenseNo(authInfo.licenseNo);
        androidDeviceVM.setProductNo(authInfo.productNo);

        String license = freshClient.activate(androidDeviceVM);

        String licenseInfoFilePath1 = ImageProc.getLicenseInfoFilePathOuter(appContext);
        String licenseInfoFilePath2 = ImageProc.getLicenseInfoFilePathInner(appContext);
        // The same licence goes to both paths; verifyLicense looks for the outer one, and
        // deactivation deletes both.
        SFUtils.write2File(appContext, license, licenseInfoFilePath1);
        SFUtils.write2File(appContext, license, licenseInfoFilePath2);
        int check = ImageProc.check(appContext);
        // The deactivated flag is cleared only when the native check returns 0; any other value is
        // reported in the message, as in "Code:-1002".
        if (check == 0) {
            ImageProc.setDeActivated(appContext, false);
            return SFAuthErrorCode.SUCCESS;
        }
        LogUtils.print("sf fresh act check result:" + check);
        return SFAuthErrorCode.LICENSE_ACTIVATION_FAIL.setMessage("Code:" + check);
    }

    /**
     * Used for activation with the mobile device data as info and for deactivation with an empty
     * info; here store and licence numbers come from native storage.
     */
    final void fillDeviceInfo(AndroidDeviceVM androidDeviceVM, String info) {
        String storeNo = ImageProc.getStoreNo(appContext);
        String licenseNo = ImageProc.getLicenseNo(appContext);

        androidDeviceVM.setStoreNo(storeNo);
        androidDeviceVM.setLicenseNo(licenseNo);
        androidDeviceVM.setProductNo(authInfo.productNo);
        androidDeviceVM.setInfo(info);
        androidDeviceVM.setDeviceNo(ImageProc.getDeviceTag(appContext));
        androidDeviceVM.setProductVersion(authInfo.productVersion);

        AndroidDeviceVM.DeviceOS deviceOS = new AndroidDeviceVM.DeviceOS();
        deviceOS.setBluetooth(DeviceUtils.getBtAddressByReflection());
        deviceOS.setMac(DeviceUtils.getMacAddress(appContext));
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        deviceOS.setOs(DeviceUtils.getModel() + ", " + DeviceUtils.getManufacturer() + ", time:" + format);
        String total = DeviceUtils.getSDTotalSize(appContext);
        // Disk and memory are sent as "SDCard:available/total" and "Rom:available/total" strings.
        deviceOS.setDisk("SDCard:" + DeviceUtils.getSdAvaliableSize(appContext) + "/" + total);
        String rom = DeviceUtils.getRomTotalSize(appContext);
        deviceOS.setMemory("Rom:" + DeviceUtils.getRomAvailableSize(appContext) + "/" + rom);
        String ipAddress = NetworkUtils.getIPAddress(true);
        // Falls back to the context-based local lookup when getIPAddress(true) gives an empty
        // result.
        deviceOS.setIp(TextUtils.isEmpty(ipAddress) ? NetworkUtils.getLocalIpAddress(appContext) : ipAddress);

        deviceOS.setProcessor(String.valueOf(Runtime.getRuntime().availableProcessors()));

        androidDeviceVM.setOs(deviceOS);
    }

    private SFAuthErrorCode deactivateLicense() {
        AndroidDeviceVM androidDeviceVM = new AndroidDeviceVM();
        fillDeviceInfo(androidDeviceVM, "");

        int deactivate = freshClient.deactivate(androidDeviceVM);
        LogUtils.print("sf fresh de activate res:" + deactivate);

        // Only a server result of 0 counts as success; any other value leaves the flag and licence
        // files untouched.
        if (deactivate == 0) {
            int deset = ImageProc.setDeActivated(appContext, true);
            String licenseInfoFilePath = ImageProc.getLicenseInfoFilePathInner(appContext);
            boolean b = SFUtils.deleteFile(new File(licenseInfoFilePath));
            String licenseInfoFilePath1 = ImageProc.getLicenseInfoFilePathOuter(appContext);
            boolean del1 = SFUtils.deleteFile(new File(licenseInfoFilePath1));
            LogUtils.print("sf fresh de activate set:" + deset + ", r1:" + b + ", r2:" + del1);
            return SFAuthErrorCode.SUCCESS;
        }
        return SFAuthErrorCode.LICENSE_DEACTIVATION_FAIL;
    }

    private SFAuthErrorCode verifyLicense() {
        // The check thread is given listChkRes and the latch; the wait is capped at 3 seconds, and
        // stopCheck runs in finally whether the wait ends or is interrupted.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        List<ExceptionCode> listChkRes = new ArrayList<>();
        new DeactivationCheckThread(SFAuthManager.this, listChkRes, countDownLatch).start();
        try {
            countDownLatch.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            freshClient.stopCheck();
        }
        SystemClock.sleep(500);
        SFAuthErrorCode res = SFAuthErrorCode.SUCCESS;
        // An empty list, when no result was added in time, counts as success. Any non-SUCCESS code
        // marks the device deactivated and deletes both files, but only LICENSE_DEACTIVATION
        // returns LICENSE_DEACTIVED; other codes fall through to the local check below.
        if (!listChkRes.isEmpty()) {
            ExceptionCode exceptionCode = listChkRes.get(0);
            if (exceptionCode != ExceptionCode.SUCCESS) {
                LogUtils.print("check deac res:" + exceptionCode);
                ImageProc.setDeActivated(appContext, true);
                String licenseInfoFilePath = ImageProc.getLicenseInfoFilePathInner(appContext);
                boolean b1 = SFUtils.deleteFile(new File(licenseInfoFilePath));
                String licenseInfoFilePath1 = ImageProc.getLicenseInfoFilePathOuter(appContext);
                boolean b2 = SFUtils.deleteFile(new File(licenseInfoFilePath1));
                if (exceptionCode == ExceptionCode.LICENSE_DEACTIVATION)
                    res = SFAuthErrorCode.LICENSE_DEACTIVED;
            }
        }
        if (res != SFAuthErrorCode.SUCCESS) {
            return res;
        }

        File file = new File(ImageProc.getLicenseInfoFilePathOuter(appContext));
        // When the outer licence file is missing, two recovery steps are tried in turn: the native
        // v2 move, then moving a fixed file from external storage to that path.
        if (!file.exists()) {
            ImageProc.moveV2LicenseFile(appContext);
            if (!file.exists()) {
                SFUtils.moveFile(new File("/sdcard/.vendor/a.dat"), file);
                file.exists();
            }
        }
        int check = ImageProc.check(appContext);
        // Native check results map as 0 to SUCCESS, -1002 to LICENSE_EXPIRED, -1007 to
        // LICENSE_NOT_ACTIVATED, and any other value to LICENSE_INVALID.
        if (check != 0) {
            LogUtils.print("check license checkResult:" + check);
            if (check == -1002) {
                return SFAuthErrorCode.LICENSE_EXPIRED;
            } else if (check == -1007) {
                return SFAuthErrorCode.LICENSE_NOT_ACTIVATED;
            } else {
                return SFAuthErrorCode.LICENSE_INVALID;
            }
        }
        return SFAuthErrorCode.SUCCESS;
    }
}
