/*
 * Drives the AI features of a MainAct that is built after a login and a saved AI switch. Two tests
 * start on the cash register, one from its camera preview and one from a typed activation code,
 * and both end with AIScalesUtils inactive. The recursive find helper reaches CashFrag,
 * AiResultFrag and AiSetFrag through nested fragment managers, and lastLogWithCause reads the
 * refusal back from the requests the log client received. A camera shadow records the last preview
 * target, so a third test can check where CameraWrapper previews.
 */
package com.ke51.pos.module.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.ke51.ai.camera.CameraWrapper;
import com.ke51.pos.R;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.view.act.MainAct;
import com.ke51.pos.view.frag.CashFrag;
import com.ke51.pos.view.frag.cashchild.AiResultFrag;
import com.ke51.pos.view.frag.setchild.AiSetFrag;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.TimeUnit;

/**
 * From the cash register: its camera and the AI activation stop at the licence check,
 * which the licence server stand-in and the native licence stand-in (ShadowImageProc) refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class AiLicenceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private MainAct main;

    @Before
    public void setUp() throws Exception {
        backend.login();
        // AI switched on as the AI settings page saves it.
        WeighConfig cfg = (WeighConfig) new WeighConfig().load();
        cfg.ai_enable = true;
        cfg.save();
        // The activity is built only after the config is saved, so anything reading ai_enable
        // during setup sees true.
        main = Robolectric.buildActivity(MainAct.class).setup().get();
    }

    /**
     * Searches depth first: it returns the first fragment of the type in this manager, otherwise
     * it descends into the child manager of each added fragment, and it returns null when none
     * matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    @Test
    public void theCashRegistersCameraShowsTheLicenceRefusal() {
        CashFrag cash = find(main.getSupportFragmentManager(), CashFrag.class);

        // The preview surface appears: CashFrag's camera view binds the service and opens the camera.
        SurfaceView camera = cash.requireView().findViewById(R.id.sf_camera_view);
        // Robolectric makes no real surface, so every callback registered on the fake holder is
        // told by hand that the surface was created.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(camera)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camera.getHolder());
        }
        // Main-looper time lets the steps posted after the surface callback run before polling
        // starts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        BackendRule.waitFor(() -> main.getB().tvMsg.getText().toString().startsWith("相机出错"));
        String msg = main.getB().tvMsg.getText().toString();
        // Only the prefix and the suffix of the camera error are fixed, so the middle of the
        // message may vary.
        assertTrue(msg, msg.startsWith("相机出错:") && msg.endsWith("permission denied(-1007)"));
        assertFalse(AIScalesUtils.get().isActive());
    }

    @Test
    public void aTypedActivationCodeIsRefusedByTheLicenceServer() {
        // The cash register's AI scale button opens the AI result page, whose settings button
        // leads to the AI settings page.
        find(main.getSupportFragmentManager(), CashFrag.class).requireView().findViewById(R.id.ll_weigh).performClick();
        // Each click is followed by 300 ms of main-looper time so that the fragment transaction it
        // starts is committed before the next find.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        find(main.getSupportFragmentManager(), AiResultFrag.class).requireView().findViewById(R.id.ll_set).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The settings page is polled for rather than read at once, since it may appear after a
        // further step.
        BackendRule.waitFor(() -> find(main.getSupportFragmentManager(), AiSetFrag.class) != null);
        AiSetFrag set = find(main.getSupportFragmentManager(), AiSetFrag.class);
        View page = set.requireView();
        ((TextView) page.findViewById(R.id.et_store_no)).setText("S001");
        ((TextView) page.findViewById(R.id.et_code)).setText("AC77-8899-0011-2233");
        page.findViewById(R.id.tv_action).performClick();

        // The refusal is checked in the log client, not on screen; waitFor polls until a log with
        // this cause has been received.
        BackendRule.waitFor(() -> lastLogWithCause("激活AI失败") != null);
        String message = lastLogWithCause("激活AI失败");
        // The expected text includes the typed code and the closing parenthesis that follows it.
        assertTrue(message, message.contains("激活码不存在:AC77-8899-0011-2233)"));
        assertEquals("未激活", ((TextView) page.findViewById(R.id.tv_active_status)).getText().toString());
        assertFalse(AIScalesUtils.get().isActive());
    }

    /** As on a device, a camera previews on whichever display or texture was set last. */
    @Implements(Camera.class)
    public static class LastPreviewTarget extends ShadowCamera {
        /**
         * Static so the test can read it after CameraWrapper has run; it holds whatever was set
         * last.
         */
        static Object target;

        @Implementation
        protected void setPreviewDisplay(SurfaceHolder holder) {
            // Both setters write the same field, so a later call to either one replaces an earlier
            // call to the other.
            target = holder;
        }

        @Implementation
        protected void setPreviewTexture(SurfaceTexture texture) {
            target = texture;
        }
    }

    /**
     * The shadow applies to this test only, so the other tests keep the default camera shadow.
     */
    @Test
    @Config(shadows = LastPreviewTarget.class)
    public void theAiCameraPreviewsOnTheSurfaceItIsGiven() {
        SurfaceHolder holder = new SurfaceView(main).getHolder();
        new CameraWrapper(main, null, holder, true).openCamera(0);
        // Identity is checked, so an equal but different holder would fail.
        assertSame(holder, LastPreviewTarget.target);
    }

    /**
     * Walks every received request in order and overwrites found on each match, so it returns the
     * content of the last matching log, or null when there is none.
     */
    private static String lastLogWithCause(String cause) {
        String found = null;
        for (PostLogRequest request : LOGClient.received()) {
            for (Log log : request.mlogGroup.getLogs()) {
                if (cause.equals(log.GetContent().get("cause"))) found = log.GetContent().get("content");
            }
        }
        return found;
    }
}
