package com.ke51.pos.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.iot.bpaas.app.BPaaSService;
import com.alipay.iot.service.shell.SdkService;

/**
 * Stand-in for the register's Alipay IoT apps under Robolectric: installs the IoT service, its
 * master and the BPaaS (smile) app as packages, with the stand-in services (SdkService,
 * BPaaSService) bound for the intents the SDK uses. RegisterHost runs it before App.onCreate.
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
}
