/*
 * Runs whole sales through PayAct. Each test builds the two-product cart worth 7.50 and opens the
 * pay screen, then pays by cash, scan, member balance, coupon or 抖音 group-buy voucher. Afterwards
 * it checks the order kept by the backend and the local pay-sync record. confirm sets what a
 * cashier sets before paying: the current method, the cash flag and the amount, followed by
 * prePay. Failures are injected with failRoute and cleared with 0 in finally blocks.
 */
package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static com.ke51.pos.pay.PayTestSupport.member;
import static com.ke51.pos.pay.PayTestSupport.openPayAct;
import static com.ke51.pos.pay.PayTestSupport.storedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.setting.setting.PayConfig;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.view.act.PayAct;
import com.ke51.pos.view.act.PayMethodAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/**
 * An order of two products paid on the pay screen, from a login on the backend stand-in
 * to the order kept by the stand-in and in the shop's local database.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        PayTestSupport.login();
    }

    private void confirm(PayAct act, String method, String amount) {
        act.r().tvCurPayMethod.setText(method);
        // setMCashPay gets true only when the method is 现金支付.
        act.setMCashPay("现金支付".equals(method));
        act.r().tvInputPrice.setText(amount);
        act.prePay(method, true);
    }

    private void assertFinishedAndKept(String payName, double paid) throws InterruptedException {
        Store store = backend.store();
        // Waits until the backend holds the order, then checks the two products, the amount paid,
        // that pay_method names the method, and that a local pay-sync row exists for the same
        // order number.
        await(() -> storedOrder(store) != null);
        Store.Order order = storedOrder(store);
        assertEquals(2, order.items.size());
        assertEquals(paid, order.paid, 0.001);
        assertTrue(order.pay_method, order.pay_method.contains(payName));
        assertNotNull(DbManager.INSTANCE.getOrderPaySyncDao().queryByOrderNo(order.no));
    }

    @Test
    public void cashAboveTheTotalGivesChange() throws Exception {
        cartOfTwo(backend.store());
        PayAct act = openPayAct(new Intent());
        confirm(act, "现金支付", "10.00");
        assertFinishedAndKept("现金支付", 7.50);
        // Cash of 10.00 against 7.50 leaves 10.00 − 7.50 = 2.5, stored as the string "2.5" in the
        // order's fields.
        assertEquals("2.5", storedOrder(backend.store()).fields.get("change_price"));
    }

    @Test
    public void scanPayTakesACodeOnceAndRefusesItAfter() throws Exception {
        String code = "134567890123456789";
        // the shop's setting: no face pay on the customer display by default (a scan, not a face, pays here)
        PayConfig payCfg = new PayConfig().load();
        payCfg.pay_face_default_enable = false;
        payCfg.save();
        cartOfTwo(backend.store());
        // The quick-pay extras have PayAct pay by scan with the given code as it opens, without
        // going through confirm.
        openPayAct(new Intent().putExtra("PARAM_QUICK_PAY_METHOD", "scan").putExtra("PARAM_BAR_CODE", code));
        assertFinishedAndKept("微信支付", 7.50);

        Order second = cartOfTwo(backend.store());
        openPayAct(new Intent().putExtra("PARAM_QUICK_PAY_METHOD", "scan").putExtra("PARAM_BAR_CODE", code));
        // A refusal gives nothing to await, so the test idles 1500 ms and then checks that the
        // second order is still unpaid and the backend holds only the first order.
        PayTestSupport.idle(1500);
        assertFalse(second.isPayup());
        assertEquals(7.50f, second.getUnpaidPrice(), 0.001f);
        assertEquals(1, backend.store().orders.size());
    }

    @Test
    public void memberBalancePaysAndIsTakenFromTheMember() throws Exception {
        Order order = cartOfTwo(backend.store());
        order.loginMember(member(backend.store()));
        // The total is read from the order, so the amount typed and the expected balance (100 −
        // total) follow the cart's price.
        float total = order.getUnpaidPrice();
        PayAct act = openPayAct(new Intent());
        // Locale.US keeps the decimal separator a dot whatever the default locale is.
        confirm(act, "余额支付", String.format(java.util.Locale.US, "%.2f", total));
        assertFinishedAndKept("余额支付", total);
        assertEquals(100 - total, backend.store().member("880001").balance, 0.001);
    }

    @Test
    public void couponTakesItsValueAndCashPaysTheRest() throws Exception {
        Order order = cartOfTwo(backend.store());
        PayAct act = openPayAct(new Intent());
        act.l().llCoupon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_coupon_code)).setText("SV10001");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The coupon must be on the order before the cash step; the backend then records 5.50
        // paid, which is 7.50 less the coupon's 2.00.
        await(() -> order.containPay("满5减2元券"));

        confirm(act, "现金支付", "5.50");
        assertFinishedAndKept("满5减2元券", 5.50);
    }

    /** Opens the coupon dialog's 抖音 tab and looks the group-buy code up. */
    private static Dialog lookUpDouyinCode(PayAct act, String code) {
        act.l().llCoupon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 抖音 tab is opened first, so the code goes into that tab's et_input_no and bt_verify.
        dialog.findViewById(R.id.tv_title_douyin).performClick();
        ((EditText) dialog.findViewById(R.id.et_input_no)).setText(code);
        dialog.findViewById(R.id.bt_verify).performClick();
        return dialog;
    }

    /** Looks the group-buy code up, picks the one voucher found and confirms it for the order. */
    private static void useDouyinCode(PayAct act, String code) throws InterruptedException {
        Dialog dialog = lookUpDouyinCode(act, code);
        RecyclerView rows = dialog.findViewById(R.id.rv_inf);
        // The voucher list fills in after the lookup answers, so exactly one row is awaited before
        // it is clicked.
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.rl_all).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * A 抖音 group-buy voucher (worth 5.00, 4.50 to the shop) picked in the coupon dialog is verified
     * for the order, and cash pays the rest.
     */
    @Test
    public void douyinGroupBuyCodeIsVerifiedAndPaysItsWorth() throws Exception {
        Order order = cartOfTwo(backend.store());
        PayAct act = openPayAct(new Intent());
        useDouyinCode(act, "DY0001");
        await(() -> order.containPay("抖音支付"));
        // The voucher's worth of 5.00 leaves 7.50 − 5.00 = 2.50 unpaid.
        assertEquals(2.50f, order.getUnpaidPrice(), 0.001f);

        confirm(act, "现金支付", "2.50");
        // The backend records 7.00 paid: the 4.50 the shop gets for the voucher plus 2.50 in cash.
        assertFinishedAndKept("抖音支付", 7.00);
        assertEquals(storedOrder(backend.store()).no, backend.store().groupCoupon("抖音", "DY0001").used_order);
    }

    /**
     * The 抖音 voucher on the order: deleting it while the platform's cancel fails shows the error
     * and keeps it; a second code whose verify then fails leaves the first one cancelled and off
     * the order.
     */
    @Test
    public void aGroupBuyVoucherCancelledOrReplacedWhileThePlatformFails() throws Exception {
        Order order = cartOfTwo(backend.store());
        PayAct act = openPayAct(new Intent());
        useDouyinCode(act, "DY0001");
        await(() -> order.containPay("抖音支付"));
        try {
            backend.server.failRoute("tp5/Coupon/cancelVerify", 502);
            ((PayMethodAdapter) act.l().rvPayMethod.getAdapter()).callOnItemClickListener(
                    order.paymethod_list.indexOf(order.getPayByName("抖音支付")));
            // Clicking the 抖音 row on the pay list asks whether to delete it, and tv_confirm
            // answers yes.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            // The toast ends with the HTTP error text, and the voucher stays on the order because
            // its cancel failed.
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("HTTP 502 Bad Gateway"));
            assertTrue(order.containPay("抖音支付"));

            backend.server.failRoute("tp5/Coupon/cancelVerify", 0);
            // Cancel now works but verify fails, so picking DY0002 first cancels DY0001 (its
            // used_order goes back to null) and then fails on DY0002. That leaves no 抖音 payment
            // and the full 7.50 unpaid.
            backend.server.failRoute("tp5/Coupon/verifyThirdCoupon", 502);
            useDouyinCode(act, "DY0002");
            await(() -> backend.store().groupCoupon("抖音", "DY0001").used_order == null);
            assertFalse(order.containPay("抖音支付"));
            assertEquals(7.50f, order.getUnpaidPrice(), 0.001f);
        } finally {
            // Both routes are reset even when an assertion fails.
            backend.server.failRoute("tp5/Coupon/cancelVerify", 0);
            backend.server.failRoute("tp5/Coupon/verifyThirdCoupon", 0);
        }
    }

    /** A code the platform has already verified answers no coupon: the dialog lists none. */
    @Test
    public void aUsedGroupBuyCodeIsRefused() throws Exception {
        cartOfTwo(backend.store());
        Dialog dialog = lookUpDouyinCode(openPayAct(new Intent()), "DY0003");
        // The toast text stays null until the lookup's answer comes back, so its appearance marks
        // that the lookup finished.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("查询错误，请检查券码", ShadowToast.getTextOfLatestToast());
        // The list stays empty, so no voucher can be picked for the order.
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.rv_inf)).getAdapter().getItemCount());
    }

    /**
     * An HTTP error status (the stand-in's coupon query made to answer 502, as a gateway in
     * trouble would) goes to the coupon dialog's failure path, which shows its message; no crash on
     * a missing body.
     */
    @Test
    public void anHttpErrorAnswerIsReportedByTheCallersFailurePath() throws Exception {
        cartOfTwo(backend.store());
        backend.server.failRoute("tp5/Coupon/prepareThirdCoupon", 502);
        try {
            lookUpDouyinCode(openPayAct(new Intent()), "DY0001");
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast shows the HTTP status text itself, which proves the dialog's failure path
            // received the error.
            assertEquals("HTTP 502 Bad Gateway", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.server.failRoute("tp5/Coupon/prepareThirdCoupon", 0);
        }
    }
}
