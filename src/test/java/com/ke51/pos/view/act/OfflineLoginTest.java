/*
 * Checks LoginAct's offline login, which works from what an earlier online login stored. Every
 * test first logs in online through BackendRule, then opens a new LoginAct. It either uses the
 * offline button or stops the server so that the normal login offers the offline path.
 * Global.isOfflineMode is a static field, so it is reset before each test and cannot carry over
 * from an earlier one.
 */
package com.ke51.pos.view.act;

import static com.ke51.pos.testutil.BackendRule.PASSWORD;
import static com.ke51.pos.testutil.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ke51.pos.Global;
import com.ke51.pos.R;
import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.view.frag.CashFrag;
import com.ke51.pos.view.dialog.AlertDialog;
import com.ke51.pos.testutil.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offline login through LoginAct, against what the last online login stored. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void online() {
        Global.isOfflineMode = false;
    }

    @Test
    public void offlineLoginOpensMainActInOfflineMode() throws Exception {
        // The online login stores the credentials and data that the offline login is checked
        // against.
        backend.login();
        LoginAct act = LoginActTest.startLoginAct();
        LoginActTest.fill(act, PASSWORD);
        act.getB().llOfflineLogin.performClick();

        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        // The flag was reset in online(), so true here comes from this login.
        assertTrue(Global.isOfflineMode);
    }

    @Test
    public void offlineLoginRefusesAnotherPassword() throws Exception {
        backend.login();
        LoginAct act = LoginActTest.startLoginAct();
        // 654321 differs from the manager's stored password, so the offline check refuses it.
        LoginActTest.fill(act, "654321");
        act.getB().llOfflineLogin.performClick();

        // (the IoT SDK's own toast may come first on an unactivated register)
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerOffersTheOfflineLogin() throws Exception {
        backend.login();
        LoginAct act = LoginActTest.startLoginAct();
        // The server stops only after the activity is built, so only the login request fails.
        backend.server.stop();
        LoginActTest.fill(act, PASSWORD);
        act.getB().layoutLogin.btnLogin.performClick();

        // Waits for an AlertDialog that is showing; a dismissed one left from earlier does not
        // count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(act).peekNextStartedActivity());
        // Confirming the dialog takes the offline path.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(MainAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Global.isOfflineMode);
    }

    /**
     * After a restart (the product pool empty, as in a new process) with the server down, the
     * offline login's MainAct loads the products stored at the last online login and sells one.
     */
    @Test
    public void offlineLoginAfterARestartSellsTheStoredProducts() throws Exception {
        backend.login();
        // Products are loaded into the pool and stored locally while the server is still up.
        BackendRule.loadProducts();
        // Emptying the pool makes MainAct load products from local storage instead of reusing
        // memory.
        ProPoolSuper.INSTANCE.setEmpty();
        backend.server.stop();
        LoginAct act = LoginActTest.startLoginAct();
        LoginActTest.fill(act, PASSWORD);
        act.getB().llOfflineLogin.performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);

        MainAct main = Robolectric.buildActivity(MainAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // Products load in the background, so a search any earlier would find nothing.
        waitFor(ProPoolSuper.INSTANCE::isLoaded);
        CashFrag cash = (CashFrag) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CashFrag).findFirst().get();
        cash.getB().searchBar.getSearchEditText().setText("可乐");
        cash.getB().searchBar.searchClick();
        // The search adds its single match to the order.
        waitFor(() -> cash.getM().getOrder().prolist.size() == 1);
        // The barcode of the stored 可乐 product shows the locally stored data was used.
        assertEquals("6900000000048", cash.getM().getOrder().prolist.get(0).bar_code);
    }
}
