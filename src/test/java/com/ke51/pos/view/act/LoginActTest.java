/*
 * Drives LoginAct's form and login button against the test backend and checks where the app goes
 * next. startLoginAct grants the permissions LoginAct checks and then builds the activity. fill
 * writes the shop id, the manager's staff number and a given password, and OfflineLoginTest reuses
 * both helpers. Results are read from the next started activity, the latest toast, and the
 * permission flags stored in SpUtil.
 */
package com.ke51.pos.view.act;

import static com.ke51.pos.testutil.BackendRule.PASSWORD;
import static com.ke51.pos.testutil.BackendRule.SHOP_ID;
import static com.ke51.pos.testutil.BackendRule.STAFF_NO;
import static com.ke51.pos.testutil.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ke51.pos.databinding.LayoutLoginMainContentBinding;
import com.ke51.pos.net.http.res.Router;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.SpUtil;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Online login through LoginAct against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    @Rule
    public BackendRule backend = new BackendRule();

    static LoginAct startLoginAct() {
        // Permissions are granted before the activity is built and run through its lifecycle by
        // setup.
        BackendRule.allowLogin();
        return Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    static void fill(LoginAct act, String psw) {
        LayoutLoginMainContentBinding l = act.getB().layoutLogin;
        l.etShopId.setText(SHOP_ID);
        // Always the manager's number; callers overwrite it afterwards to log in someone else.
        l.etNo.setText(STAFF_NO);
        l.etPsw.setText(psw);
    }

    @Test
    public void loginOpensMainActWithTheRouterMapsTabs() {
        LoginAct act = startLoginAct();
        fill(act, PASSWORD);
        act.getB().layoutLogin.btnLogin.performClick();

        // The next activity is only peeked while waiting, so getNextStartedActivity can still take
        // it.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());

        // MainAct is built from the very intent LoginAct sent, so its extras reach it.
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        // the stand-in's seven tabs and the takeaway tab MainAct puts in
        assertEquals(8, main.getB().rvTab.getAdapter().getItemCount());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginAct act = startLoginAct();
        fill(act, "000000");
        act.getB().layoutLogin.btnLogin.performClick();

        // (the IoT SDK's own toast may come first on an unactivated register)
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no activity and leaves LoginAct open.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
    }

    @Test
    public void aCashiersRestrictionsTakeAwayTheStockTabAndPriceEdits() {
        LoginAct act = startLoginAct();
        fill(act, "654321");
        // Overwrites the manager's number that fill wrote, so staff member 1002 logs in.
        act.getB().layoutLogin.etNo.setText("1002");
        act.getB().layoutLogin.btnLogin.performClick();

        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        MainAct main = Robolectric.buildActivity(MainAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        @SuppressWarnings("unchecked")
        SimpleRecycleViewAdapter<Router> tabs = (SimpleRecycleViewAdapter<Router>) main.getB().rvTab.getAdapter();
        // One fewer than the manager's 8: the 库存 tab is gone.
        assertEquals(7, tabs.getItemCount());
        assertTrue(tabs.getData().stream().noneMatch(r -> "库存".equals(r.getName())));
        // The default is true, so false can only come from the stored permission. The image flag
        // defaults to false and is read as true.
        assertFalse(SpUtil.INSTANCE.getBool("SHOP_AUTH_PRICE_UPDATE", true));
        assertFalse(SpUtil.INSTANCE.getBool("SHOP_AUTH_DISCOUNT_ALL", true));
        assertTrue(SpUtil.INSTANCE.getBool("SHOP_AUTH_TARDE_IMG", false));
    }
}
