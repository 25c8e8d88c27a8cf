package com.ke51.pos.module.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.ke51.pos.standin.ShadowImageProc;
import com.ke51.pos.testutil.BackendRule;
import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.controller.SFCamera;
import com.mitator.cameralibrary.service.SFCameraService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 26: the camera and the AI engine stop at the licence check, which the licence server
 * stand-in and the native licence stand-in both refuse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImageProc.class)
public class AiLicenceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        ShadowSystemProperties.override("ro.boot.serialno", "SN2026121401");
    }

    private static String lastLogWithCause(String cause) {
        String found = null;
        for (PostLogRequest request : LOGClient.received()) {
            for (Log log : request.mlogGroup.getLogs()) {
                if (cause.equals(log.GetContent().get("cause"))) {
                    found = log.GetContent().get("content");
                }
            }
        }
        return found;
    }

    @Test
    public void cameraOpenAndAiEngineAreRefusedWithoutLicence() {
        // The cash register's camera view gives the service its app auth, then opens the camera.
        SFCameraService service = Robolectric.setupService(SFCameraService.class);
        SFCameraService.CameraBinder camera = (SFCameraService.CameraBinder)
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), SFCameraService.class));
        camera.setAppAuth(SfAI3.AppAuth);
        final List<String> failures = new ArrayList<>();
        camera.setCameraStatusCallback(new SFCamera.CameraStatusCallback() {
            public void onOpenStart(SFCameraConfig config) { }
            public void onOpenSuccess() { failures.add("opened"); }
            public void onOpenFailed(String msg) { failures.add(msg); }
            public void onCameraError(Throwable error) { }
            public void onCameraParamChanged(SFCameraConfig config) { }
            public void onClosed() { }
        });
        camera.openCamera();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).endsWith("permission denied(-1007)"));

        // The AI engine asks the same licence and is refused, so it never loads.
        assertFalse(AIScalesUtils.get().isActive());
    }

    @Test
    public void typedActivationCodeIsSentToTheLicenceServerAndRefused() throws Exception {
        // What AiSetFrag.active() runs with the typed store and activation codes.
        boolean activated = AIScalesUtils.get().active("S001", "AC-7788");

        assertFalse(activated);
        String message = lastLogWithCause("激活AI失败");
        assertTrue(String.valueOf(message), message != null && message.contains("激活码不存在:AC-7788"));
        assertFalse(AIScalesUtils.get().isActive());
    }
}
