package com.ke51.pos.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.task.runnable.InitShopDataTask;
import com.ke51.pos.task.runnable.LoginTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.view.act.PayAct;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.Store;

/**
 * What the pay tests share: a login on the backend stand-in, a cart of two products, the member
 * the stand-in holds, and waiting while the app's background tasks and main-thread posts run.
 */
public final class PayTestSupport {
    private PayTestSupport() {
    }

    /** Logs in as the stand-in's seeded manager and loads the shop's data, as LoginAct does. */
    static void login() throws Exception {
        // The tasks run here and the looper is idled, so posts they leave on the main thread are
        // delivered before the test goes on.
        new LoginTask(BackendRule.SHOP_ID, BackendRule.STAFF_NO, BackendRule.PASSWORD, false).exec();
        new InitShopDataTask(false).go();
        ShadowLooper.idleMainLooper();
    }

    static OrderPro pro(Store.Product p, float num) {
        OrderPro pro = new OrderPro();
        pro.proid = p.proid;
        pro.name = p.name;
        pro.bar_code = p.bar_code;
        pro.cate_id = p.cate_id;
        pro.unit_name = p.unit;
        // price and original_price are both the list price, so each line starts undiscounted; the
        // store's double prices narrow to float.
        pro.price = (float) p.price;
        pro.original_price = (float) p.price;
        pro.num = num;
        return pro;
    }

    /** Two bottles of water and one cola from the stand-in's products: 2 x 2.00 + 3.50 = 7.50. */
    public static Order cartOfTwo(Store store) {
        OrderManager om = OrderManager.get();
        // OrderManager is shared across the app; clearing it drops lines that a previous test or
        // screen left.
        om.clear();
        om.addPro(pro(store.productByBarcode("6900000000031"), 2));
        om.addPro(pro(store.productByBarcode("6900000000048"), 1));
        return om.getOrder();
    }

    /** The stand-in's member as the app holds it after a member login. */
    static Member member(Store store) {
        // Only card, name, tel and wallet are filled; points stay unset, so a test that pays with
        // points sets the bonus itself.
        Store.Member m = store.member("880001");
        Member member = new Member();
        member.setCard_no(m.card_no);
        member.setName(m.name);
        member.setTel(m.tel);
        member.setWallet(String.valueOf(m.balance));
        return member;
    }

    static PayAct openPayAct(Intent intent) {
        return Robolectric.buildActivity(PayAct.class, intent).setup().get();
    }

    /**
     * Runs main-thread posts, moving the main looper's clock on, until the condition holds
     * (background tasks run meanwhile).
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 15 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the looper's clock on 50 ms so delayed posts fall due; the 20 ms sleep
            // gives background threads real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Runs whatever was posted just as the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app run for a while when there is nothing to wait for. */
    static void idle(long millis) throws InterruptedException {
        // The same stepping as await, with no condition: it runs for millis of wall-clock time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static Store.Order storedOrder(Store store) {
        // Size and last element are read under the store's lock; the result is null until the
        // first order arrives.
        synchronized (store) {
            return store.orders.isEmpty() ? null : store.orders.get(store.orders.size() - 1);
        }
    }
}
