package com.ke51.pos.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.iot.bpaas.app.BPaaSService;
import com.alipay.iot.service.shell.SdkService;

import java.util.concurrent.Callable;

/**
 * Puts the device's IoT apps in place under Robolectric: the IoT service, its master and the
 * BPaaS (smile) app, with the stand-in services bound for the intents the SDK uses.
 */
public final class IotStandIns {
    private IotStandIns() {
    }

    public static void install(Application app) {
        for (String pkg : new String[]{"com.alipay.iot.service", "com.alipay.iot.master", "com.alipay.zoloz.smile"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionName = "3.3.6";
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.alipay.iot.service").setPackage("com.alipay.iot.service"),
                new ComponentName("com.alipay.iot.service", SdkService.class.getName()),
                SdkService.newBinder());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.alipay.iot.bpaas.api.BPaaSService2").setPackage("com.alipay.zoloz.smile"),
                new ComponentName("com.alipay.zoloz.smile", BPaaSService.class.getName()),
                BPaaSService.newBinder());
    }

    /**
     * Runs the main looper until done() holds. The SDK's 4 s device-id poll (a thread of its own)
     * is cut short by interrupting it, which the SDK treats as "ask again now"; its environment
     * check (in its executor) is left to wait its 10 s, as an interrupt there skips the check.
     */
    public static boolean runUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (e.getKey().getState() != Thread.State.TIMED_WAITING) {
                    continue;
                }
                boolean poll = false;
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getClassName().startsWith("java.util.concurrent.ThreadPoolExecutor")) {
                        poll = false;
                        break;
                    }
                    poll |= frame.getClassName().startsWith("com.alipay.iot.sdk.APIManager");
                }
                if (poll) {
                    e.getKey().interrupt();
                }
            }
            Thread.sleep(10);
        }
        return false;
    }
}
