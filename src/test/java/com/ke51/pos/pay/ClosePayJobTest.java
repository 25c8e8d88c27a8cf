/*
 * Drives PayAct through a 5.00 member-balance payment and then through its close-pay question
 * twice, reading the member's balance from the backend's store after each answer. The balance
 * payment is awaited on the Order before the first read. Each closePay call opens a new dialog,
 * which is fetched as ShadowDialog's latest one.
 */
package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static com.ke51.pos.pay.PayTestSupport.member;
import static com.ke51.pos.pay.PayTestSupport.openPayAct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ke51.pos.R;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.view.act.PayAct;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An order paid in part by member balance is closed; answered 取消 the pay screen stays,
 * answered 确定 what was paid goes back to the member and the pay screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosePayJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        PayTestSupport.login();
    }

    @Test
    public void closingAHalfPaidOrderRefundsTheBalancePaid() throws Exception {
        Order order = cartOfTwo(backend.store());
        order.loginMember(member(backend.store()));
        PayAct act = openPayAct(new Intent());
        act.r().tvCurPayMethod.setText("余额支付");
        act.r().tvInputPrice.setText("5.00");
        act.prePay("余额支付", true);
        await(() -> order.containPay("余额支付"));
        // The member starts at 100.00 in the backend's store, so 100.00 − 5.00 = 95.00 shows that
        // the balance payment reached the backend and not only the local order.
        assertEquals(95.00, backend.store().member("880001").balance, 0.001);

        // answered 取消: the pay screen stays open, nothing refunded
        act.closePay();
        Dialog question = ShadowDialog.getLatestDialog();
        View no = question.findViewById(R.id.tv_cancel);
        assertTrue(no.isShown());
        no.performClick();
        // One assertion covers both flags: after 取消, neither the dialog nor the activity may be
        // going away.
        assertFalse(question.isShowing() || act.isFinishing());
        assertEquals(95.00, backend.store().member("880001").balance, 0.001);

        act.closePay();
        // 确定 is what starts the refund, so the balance is read only once the activity is
        // finishing. The empty order list shows that the closed order was not kept.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(act::isFinishing);
        assertEquals(100.00, backend.store().member("880001").balance, 0.001);
        assertTrue(backend.store().orders.isEmpty());
    }
}
