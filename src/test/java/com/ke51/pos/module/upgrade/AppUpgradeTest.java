/*
 * Checks the app's update check against versions the test backend offers: with only the running
 * version code offered, AppUpgradeManager toasts that the app is current and GetVersionInfoTask
 * reports null. Once a higher code is offered, the manager shows an AlertDialog titled with its
 * name and the task returns that version.
 */
package com.ke51.pos.module.upgrade;

import static com.ke51.pos.testutil.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.module.upgrade.helper.CommonHelper;
import com.ke51.pos.module.upgrade.upgrade.AppUpgradeManager;
import com.ke51.pos.module.upgrade.upgrade.internal.VersionInfo;
import com.ke51.pos.task.runnable.GetVersionInfoTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.view.act.LoginAct;
import com.ke51.pos.view.dialog.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The update check (AppUpgradeManager, GetVersionInfoTask) against the stand-in's versions. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Stores a version entry keyed by its code in the backend's appVersions map, so that the
     * highest key is what the check compares against the running code.
     */
    private void offer(int code, String name) {
        Map<String, Object> v = new HashMap<>();
        v.put("version_name", name);
        v.put("download_url", backend.server.baseUrl() + "apk/" + code + ".apk");
        v.put("content", "修复问题");
        v.put("is_force", 0);
        backend.store().appVersions.put(code, v);
    }

    @Test
    public void aNewerVersionIsOfferedTheRunningOneIsNot() throws Exception {
        backend.login();
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        // The running version code is read from the package, so the offers below are relative to
        // whatever build runs the test.
        int current = CommonHelper.getPackageVersionCode(act);
        offer(current, "running");
        AppUpgradeManager upgrade = AppUpgradeManager.getInstance();
        upgrade.init(act);

        upgrade.checkLatestVersion(act);
        // (the IoT SDK's own toast may come first on an unactivated register)
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A one-element array lets the anonymous task write its result; it starts non-null so that
        // waiting for null proves onSuccess really ran with null.
        VersionInfo[] got = {new VersionInfo()};
        GetVersionInfoTask task = new GetVersionInfoTask(act) {
            @Override
            public void onSuccess(VersionInfo v) {
                got[0] = v;
            }
        };
        task.exec();
        // With only the running code offered, the task calls back with null rather than a
        // VersionInfo.
        waitFor(() -> got[0] == null);

        // One code above the running one makes the offer newer, e.g. running 40 offers 41.
        offer(current + 1, "newer");
        upgrade.checkLatestVersion(act);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 newer", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The same task object is run again; got[0] is still null from the first run, so a
        // non-null value can only come from this second call.
        task.exec();
        waitFor(() -> got[0] != null);
        assertEquals(current + 1, got[0].version_code);
    }
}
