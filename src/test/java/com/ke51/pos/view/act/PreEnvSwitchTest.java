/*
 * Drives LoginAct against the BackendRule backend. The user types a shop id, long-presses the SN
 * view and confirms the dialog this raises. The test then expects the SP_DEBUG_ENV preference set
 * and the app's own process killed.
 */
package com.ke51.pos.view.act;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;

import com.ke51.pos.R;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.SpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The hidden long-press on LoginAct's SN switches to the pre-release environment. */
@RunWith(RobolectricTestRunner.class)
public class PreEnvSwitchTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void longPressOnSnWithTheSwitchShopIdFlipsTheEnvironmentAndRestarts() {
        LoginAct act = LoginActTest.startLoginAct();
        act.getB().layoutLogin.etShopId.setText("654321");
        act.getB().tvSn.performLongClick();

        // The confirm dialog is found as the newest dialog Robolectric has recorded, not through
        // the activity.
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.tv_confirm).performClick();

        assertTrue(SpUtil.INSTANCE.getBool("SP_DEBUG_ENV", false));
        // Robolectric records the kill instead of ending the test JVM, so the restart is checked
        // through ShadowProcess.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
