/*
 * Replaces Application.onCreate, which does nothing on Android, for every app started under
 * Robolectric. It wakes commits left waiting by ended tests, fixes the serial number and installs
 * the IoT apps. It also shuts down an IoT SDK whose start has ended or was cut off, and binds the
 * woyou and camera services for their intents.
 */
package com.ke51.pos.standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.message.MessageAPIImpl;
import com.mitator.cameralibrary.service.SFCameraService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.Map;

import standin.woyou.WoyouDevice;

/**
 * Stand-in for the cash register the app runs on, under Robolectric: when the application starts
 * (Application.onCreate, the first call of App.onCreate) the register's device serial number, its
 * Alipay IoT apps (IotStandIns) and its Sunmi woyou service (WoyouDevice: printer, cash drawer,
 * LCD) are in place, and the app's own SFCameraService is bound for its intent, as on the device.
 * Set in robolectric.properties, so every start has them.
 */
@Implements(Application.class)
public class RegisterHost extends ShadowApplication {
    public static final String SERIAL = "R1K5100000001";

    private static WoyouDevice woyou;

    @RealObject
    private Application app;

    /** The woyou service of the register started last. */
    public static WoyouDevice woyou() {
        return woyou;
    }

    @Implementation
    protected void onCreate() {
        releaseDroppedCommits();
        ShadowSystemProperties.override("ro.serialno", SERIAL);
        ShadowBuild.setSerial(SERIAL);
        IotStandIns.install(app);
        restartDeadIotSdk();
        woyou = new WoyouDevice();
        setComponentNameAndServiceForBindServiceForIntent(
                new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"),
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), woyou);
        // The app's own camera service (declared in its manifest), as the system binds it for
        // SFCameraServicePreviewView.
        Intent camera = new Intent(app, SFCameraService.class);
        setComponentNameAndServiceForBindServiceForIntent(camera, camera.getComponent(),
                Robolectric.setupService(SFCameraService.class).onBind(camera));
    }

    /**
     * The IoT SDK is one object for the JVM, which runs many starts. Its start (environment check,
     * binding, then a device-id poll of up to 4 minutes on its own thread) goes through main-looper
     * messages, which Robolectric drops when a test ends: a start cut off that way, or one whose poll
     * has ended, is shut down (APIManager.deinitialize), so App.onCreate starts the SDK again as a
     * new process would. A start still polling is left to go on.
     */
    private static void restartDeadIotSdk() {
        try {
            Field thread = APIManager.class.getDeclaredField("thread");
            thread.setAccessible(true);
            Thread poll = (Thread) thread.get(APIManager.getInstance());
            if (poll == null || !poll.isAlive()) {
                // The package receiver was registered by the ended start, and went with it.
                Field receiver = MessageAPIImpl.class.getDeclaredField("packageReceiver");
                receiver.setAccessible(true);
                receiver.set(APIManager.getInstance().getMessageAPI(), null);
                APIManager.getInstance().deinitialize();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A SharedPreferences commit from a thread that outlives its test (the X5 SDK's TbsHandlerThread)
     * waits for its write in the test's QueuedWork, which Robolectric empties when the test ends: that
     * thread would wait for good, holding whatever it locked. On a new start it is woken as a failed
     * write is (commit returns false).
     */
    private static void releaseDroppedCommits() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getState() != Thread.State.WAITING) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().equals("android.app.SharedPreferencesImpl$EditorImpl")
                        && frame.getMethodName().equals("commit")) {
                    e.getKey().interrupt();
                    break;
                }
            }
        }
    }
}
