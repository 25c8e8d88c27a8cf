/*
 * Drives Gather directly against a stubbed backend, with no pay screen involved. Each test builds
 * a cart through PayTestSupport and hands Gather one or more PayMethods. It reads back what Gather
 * reported through a Recorder, then checks the Store's member, shopping-card and coupon records.
 * Scan payments finish asynchronously, so those tests poll the Recorder until a completion or an
 * error appears.
 */
package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static com.ke51.pos.pay.PayTestSupport.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ke51.pos.AppUtil;
import com.ke51.pos.base.other.GatherListener;
import com.ke51.pos.model.bean.sxf.SXFReqPayCancelParams;
import com.ke51.pos.model.bean.sxf.SXFRespRefundResult;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.task.runnable.Gather;
import com.ke51.pos.task.runnable.SXFPayCancelTask;
import com.ke51.pos.testutil.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * Gather's rules: the order in which methods are charged, the member checks, payments not
 * charged twice, coupons verified once, and a scan payment the payer still has to confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class GatherTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own BackendRule instance.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private Store store;

    @Before
    public void login() throws Exception {
        PayTestSupport.login();
        // Taken after login, so the assertions read the Store that the rule's stub backend serves.
        store = backend.store();
    }

    /** What a Gather reported. */
    public static class Recorder implements GatherListener {
        /**
         * Copy-on-write lists, because Gather may call back on other threads while the test thread
         * polls these lists in await.
         */
        final List<String> errors = new CopyOnWriteArrayList<>();
        final List<PayMethod> added = new CopyOnWriteArrayList<>();
        final List<String> queries = new CopyOnWriteArrayList<>();
        /**
         * volatile, so a completion set on another thread is seen by the polling loop; null means
         * no completion has been reported yet.
         */
        volatile ArrayList<PayMethod> completed;

        @Override
        public void onPayError(String errMsg) {
            errors.add(errMsg);
        }

        @Override
        public void onPayComplete(ArrayList<PayMethod> payMethods) {
            completed = payMethods;
        }

        @Override
        public void onPayLoopQuery(String msg) {
            queries.add(msg);
        }

        /**
         * Left empty, since no test here checks a change to wallet.
         */
        @Override
        public void onChangeToWalletSucceed() {
        }

        @Override
        public void onPayAdded(PayMethod pay, boolean refresh) {
            // Records every pay Gather accepted, including one passed through with an earlier
            // pay_no.
            added.add(pay);
        }
    }

    /**
     * Gather takes an ArrayList, so the varargs are copied into one before go() starts it. The
     * Recorder may still be filling in when this returns, which is why the scan tests poll it.
     */
    private Recorder gather(Order order, PayMethod... pays) {
        Recorder r = new Recorder();
        new Gather(order, new ArrayList<>(Arrays.asList(pays)), r, RuntimeEnvironment.getApplication()).go();
        return r;
    }

    /**
     * A 刷码支付 pay carrying the scanned code; the tests expect Gather to report it back under a
     * concrete method name such as 微信支付 or 支付宝支付.
     */
    private static PayMethod scan(String code, float price) {
        PayMethod p = new PayMethod("刷码支付", price);
        p.auth_code = code;
        return p;
    }

    /**
     * Balance of member 880001 in the stub Store, which starts at 100.0 according to the
     * assertions below.
     */
    private double balance() {
        return store.member("880001").balance;
    }

    @Test
    public void memberPaymentsNeedAMemberLoggedIn() {
        Order order = cartOfTwo(store);
        // Both member-only methods are tried with no member logged in; each must fail with the
        // login message and add nothing.
        for (String name : new String[]{"余额支付", "会员挂账"}) {
            Recorder r = gather(order, new PayMethod(name, 7.5f));
            assertEquals(name, Arrays.asList("请先登录会员"), r.errors);
            assertTrue(r.added.isEmpty());
        }
        // Neither balance nor credit moved, so both refusals happened before any charge.
        assertEquals(100.0, balance(), 0.001);
        assertEquals(0.0, store.member("880001").credit, 0.001);
    }

    @Test
    public void aBalanceShortOfThePriceIsRefusedAndNothingIsTaken() {
        // Lowered below the 7.50 asked for, so the shortfall check is hit.
        store.member("880001").balance = 5;
        Order order = cartOfTwo(store);
        order.loginMember(member(store));
        Recorder r = gather(order, new PayMethod("余额支付", 7.5f));
        assertEquals(Arrays.asList("会员余额不足"), r.errors);
        assertTrue(r.added.isEmpty());
        // Still 5.0, so the refusal took nothing.
        assertEquals(5.0, balance(), 0.001);
    }

    @Test
    public void aPaymentThatHasAPayNoIsNotChargedAgain() {
        Order order = cartOfTwo(store);
        order.loginMember(member(store));
        PayMethod paid = new PayMethod("余额支付", 7.5f);
        // A pay_no marks the pay as already charged: Gather must pass it through as added with
        // that pay_no, and the balance stays at 100.
        paid.pay_no = "W-earlier";
        Recorder r = gather(order, paid);
        assertTrue(r.errors.isEmpty());
        assertEquals(1, r.added.size());
        assertEquals("W-earlier", r.added.get(0).pay_no);
        assertEquals(100.0, balance(), 0.001);
    }

    @Test
    public void creditGoesOnTheMembersAccountNotTheBalance() {
        Order order = cartOfTwo(store);
        order.loginMember(member(store));
        Recorder r = gather(order, new PayMethod("会员挂账", 7.5f));
        assertTrue(r.errors.toString(), r.errors.isEmpty());
        assertNotNull(r.added.get(0).pay_no);
        // Credit rises by 7.50 while the balance stays at 100, so 会员挂账 is booked as a debt rather
        // than deducted.
        assertEquals(7.5, store.member("880001").credit, 0.001);
        assertEquals(100.0, balance(), 0.001);
    }

    @Test
    public void theBalanceIsTakenBeforeAScanPayWhateverTheOrderGiven() throws Exception {
        Order order = cartOfTwo(store);
        order.loginMember(member(store));
        // The scan pay is listed first, yet the 5.00 balance part must be taken: 100 - 5 = 95
        // below. The completed list's first entry is the scan pay, named 微信支付 and given a pay_no.
        Recorder r = gather(order, scan("134567890123456780", 2.5f), new PayMethod("余额支付", 5f));
        // Waits for either a completion or an error, so a failure shows its errors instead of
        // hanging.
        await(() -> r.completed != null || !r.errors.isEmpty());
        assertTrue(r.errors.toString(), r.errors.isEmpty());
        assertEquals(95.0, balance(), 0.001);
        assertEquals("微信支付", r.completed.get(0).name);
        assertNotNull(r.completed.get(0).pay_no);
    }

    @Test
    public void aScanPayThePayerMustConfirmIsQueriedUntilPaid() throws Exception {
        Order order = cartOfTwo(store);
        // The stub must treat this pay as one the payer has to confirm; the test passes only if
        // onPayLoopQuery fired at least once before completion.
        Recorder r = gather(order, scan("284567890123456789", 600f));
        await(() -> r.completed != null || !r.errors.isEmpty());
        assertTrue(r.errors.toString(), r.errors.isEmpty());
        assertFalse(r.queries.isEmpty());
        PayMethod pay = r.completed.get(0);
        assertEquals("支付宝支付", pay.name);
        assertNotNull(pay.pay_no);
    }

    // A shop paid through the tianque gateway directly: a scan pay the payer never confirms (the
    // gateway answers every query with PAYING) fails after the queries a pay loop allows; a paid
    // scan pay keeps the gateway's ids in its copy, and cancelled at the gateway reports the cancel.
    @Test
    public void aTianquePayNeverConfirmedFailsAndACancelIsReported() throws Exception {
        // Every tradeQuery answer says PAYING, so the query loop can never see success.
        backend.server.register(BackendServer.SXF + "query/tradeQuery", req -> Map.of("code", "0000", "msg", "",
                "respData", Map.of("tranSts", "PAYING", "bizMsg", "用户支付中")));
        // Rx work on the computation scheduler now runs on this clock, so any timed delay there
        // moves only when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Switches to the direct tianque route; the finally block resets it together with
        // RxJavaPlugins so that later tests get the default route and schedulers.
        AppUtil.setSXFDirect(true);
        try {
            Recorder r = gather(cartOfTwo(store), scan("284567890123456789", 600f));
            // Each poll moves the clock 3 seconds, releasing any pending timed step, until Gather
            // gives up with an error.
            BackendRule.waitFor(() -> {
                clock.advanceTimeBy(3, TimeUnit.SECONDS);
                return !r.errors.isEmpty();
            });
            assertEquals(Arrays.asList("尝试次数过多，放弃查询"), r.errors);
            assertNull(r.completed);

            // A second scan pay on the direct route that does get paid.
            Recorder paid = gather(cartOfTwo(store), scan("134567890123456780", 7.5f));
            await(() -> paid.completed != null);
            PayMethod pay = paid.completed.get(0);
            assertNotNull(pay.transactionId);
            // copy() must keep the gateway's transactionId and pay_json_result unchanged.
            assertEquals(pay.transactionId, pay.copy().transactionId);
            assertEquals(pay.pay_json_result, pay.copy().pay_json_result);
            SXFReqPayCancelParams params = new SXFReqPayCancelParams();
            // The cancel points at the paid pay by its pay_no.
            params.setOrigOrderNo(pay.pay_no);
            List<SXFRespRefundResult> cancelled = new CopyOnWriteArrayList<>();
            // Only handleSuccessResult is overridden, to capture the result for the await below.
            new SXFPayCancelTask(params, "", "") {
                @Override
                public void handleSuccessResult(SXFRespRefundResult result) {
                    cancelled.add(result);
                }
            }.exec();
            await(() -> !cancelled.isEmpty());
            // REFUNDSUC is the status the test expects the stub gateway to give a successful
            // cancel.
            assertEquals("REFUNDSUC", cancelled.get(0).getTranSts());
        } finally {
            AppUtil.setSXFDirect(false);
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aShoppingCardTheServerFailedIsChargedOnTheRetry() {
        Order order = cartOfTwo(store);
        PayMethod card = new PayMethod("购物卡", 5f);
        card.card_no = "900001";
        // The card is put on the order before gathering, so Gather charges it along with the cash
        // pay.
        order.addPay(card);
        // A 502 on the card route fails the first gather; setting 0 afterwards lets the retry
        // through.
        backend.server.failRoute("tp5/shoppingCard/shoppingCardPay", 502);
        assertEquals(Arrays.asList("购物卡消费失败"), gather(order, new PayMethod("现金支付", 2.5f)).errors);
        backend.server.failRoute("tp5/shoppingCard/shoppingCardPay", 0);
        Recorder retry = gather(order, new PayMethod("现金支付", 2.5f));
        assertTrue(retry.errors.toString(), retry.errors.isEmpty());
        // 45.0 is the card's 50 minus the 5 charged once; a second charge on the retry would leave
        // 40.
        assertEquals(45.0, store.shoppingCard("900001").price, 0.001);
    }

    /**
     * A 优惠 coupon pay whose card_no is the coupon number Gather verifies with the backend.
     */
    private static PayMethod coupon(String no, float price) {
        PayMethod p = new PayMethod("满5减2元券", price);
        p.type = "优惠";
        p.is_coupon = true;
        p.card_no = no;
        return p;
    }

    @Test
    public void aCouponWithoutANumberFailsTheWholePayment() {
        Order order = cartOfTwo(store);
        // An empty number must fail the whole payment, not just the coupon, so even the cash pay
        // is not added.
        order.addPay(coupon("", 2f));
        Recorder r = gather(order, new PayMethod("现金支付", 5.5f));
        assertEquals(Arrays.asList("错误的优惠券号"), r.errors);
        assertTrue(r.added.isEmpty());
    }

    @Test
    public void aCouponIsVerifiedOnceAndNotForASecondOrder() {
        Order order = cartOfTwo(store);
        PayMethod c = coupon("SV10001", 2f);
        order.addPay(c);
        Recorder r = gather(order, new PayMethod("现金支付", 5.5f));
        assertTrue(r.errors.toString(), r.errors.isEmpty());
        // Once verified, the coupon is marked paid and removed from paymethod_list, and added
        // holds two pays: the coupon and the cash.
        assertTrue(c.paid);
        assertFalse(order.paymethod_list.contains(c));
        assertEquals(2, r.added.size());

        Order other = cartOfTwo(store);
        // A different order number, so the stub sees a second order reusing SV10001, and Gather
        // must report the coupon as used.
        other.setNo("another-order");
        other.addPay(coupon("SV10001", 2f));
        Recorder second = gather(other, new PayMethod("现金支付", 5.5f));
        assertEquals(Arrays.asList("优惠券已使用"), second.errors);
        assertNull(second.completed);
    }
}
