/*
 * Drives SXFLoginAct under Robolectric against the backend held by BackendRule. Each login test
 * allows login, builds the activity and waits until it holds a QR id. It then changes the backend
 * through store(), either by scanning or by setting the code's status, and waits with waitFor
 * until the activity reacts by starting MainAct or showing a dialog. Every reaction is awaited by
 * polling, because it arrives asynchronously. One test checks RxTimerUtil.cancel on its own.
 */
package com.ke51.pos.view.act.sxf;

import static com.ke51.pos.testutil.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.RxTimerUtil;
import com.ke51.pos.utils.SpUtil;
import com.ke51.pos.view.act.MainAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** SXF QR login; the stand-in plays the merchant who scans the code. */
@RunWith(RobolectricTestRunner.class)
public class SXFLoginActTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void scannedCodeLogsTheMappedStaffIn() {
        // Called before the activity is built, so the backend accepts login from the activity's
        // first requests.
        BackendRule.allowLogin();
        SXFLoginAct act = Robolectric.buildActivity(SXFLoginAct.class).setup().get();
        // Waits until the activity holds a QR id, so the scan below happens only after the code
        // exists.
        waitFor(() -> act.getMQrId() != null);

        backend.store().scanSxfQr("SXF1001");

        // peek leaves the started intent in place, so getNextStartedActivity below can still read
        // it.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(MainAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The terminal key is saved under a key suffixed with the shop id; "TK0001" is the value
        // this test expects for the scanned "SXF1001".
        assertEquals("TK0001", SpUtil.INSTANCE.getString("sp_sxf_terminal_key_" + BackendRule.SHOP_ID, ""));
    }

    @Test
    public void aStaffLoggedInOnAnotherTillIsAskedFirst() {
        BackendRule.allowLogin();
        // Records staff "1" as logged in on another till, "SN-OTHER", which the hint text below
        // names.
        backend.store().staffTill.put("1", "SN-OTHER");
        SXFLoginAct act = Robolectric.buildActivity(SXFLoginAct.class).setup().get();
        waitFor(() -> act.getMQrId() != null);

        backend.store().scanSxfQr("SXF1001");

        waitFor(() -> act.getNoticaDialog() != null && act.getNoticaDialog().isShowing());
        assertEquals("该员工已在收银机SN-OTHER登录，是否继续登录？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString());
        // While the question is open, no activity may have been started yet.
        assertNull(shadowOf(act).peekNextStartedActivity());

        // Confirming the dialog lets login go on to MainAct.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(MainAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /** cancel() stops an interval even after a timer (as the QR poll starts) was started later. */
    @Test
    public void cancelStopsAnIntervalStartedBeforeATimer() throws Exception {
        // An atomic counter, since the interval's ticks may land on a thread other than the one
        // asserting.
        AtomicInteger ticks = new AtomicInteger();
        RxTimerUtil.interval(20, n -> ticks.incrementAndGet());
        // Starting a timer after the interval is the order under test: cancel() must still stop
        // the earlier interval.
        RxTimerUtil.timer(3000L, n -> { });
        waitFor(() -> ticks.get() > 0);
        RxTimerUtil.cancel();
        int stopped = ticks.get();
        // Gives any ticks that are still pending about 200 ms, with the main looper idled each
        // round, so an equal count afterwards shows that cancel() stopped the interval.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(stopped, ticks.get());
    }

    @Test
    public void anExpiredCodeShowsTheNotice() {
        BackendRule.allowLogin();
        SXFLoginAct act = Robolectric.buildActivity(SXFLoginAct.class).setup().get();
        waitFor(() -> act.getMQrId() != null);

        // Sets the status on the backend's record of the activity's own QR id; the test treats
        // status "2" as an expired code.
        backend.store().sxfQr(act.getMQrId()).status = "2";

        waitFor(() -> act.getNoticeDialog() != null && act.getNoticeDialog().isShowing());
        assertEquals("二维码已失效，请重新获取",
                ((TextView) act.getNoticeDialog().findViewById(R.id.tv_tips)).getText().toString());
    }
}
