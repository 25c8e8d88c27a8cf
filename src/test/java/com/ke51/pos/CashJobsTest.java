package com.ke51.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ke51.pos.model.CashModel;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.HangupOrder;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.task.runnable.LoadProListTask;
import com.ke51.pos.task.runnable.OrderFinishTask;
import com.ke51.pos.task.runnable.QueryVipListByLastNumberTask;
import com.ke51.pos.task.runnable.QueryVipTask;
import com.ke51.pos.task.runnable.QuickRegVipTask;
import com.ke51.pos.task.runnable.SearchSuperProTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.HangUpManager;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.view.act.MainAct;
import com.ke51.pos.view.frag.CashFrag;
import com.ke51.pos.vm.OrderStatVM;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.backend.Store;

/**
 * The cash register's jobs (5 to 8, 12, 13) through the app's own models and tasks against the
 * backend stand-in: the shop's product list loaded as after a login, then selling, members,
 * hang-up, quick bookkeeping, the last order and today's statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private CashModel cash;

    @Before
    public void setUp() throws Exception {
        backend.login();
        DbManager.INSTANCE.initByShopId(BackendRule.SHOP_ID);
        OrderManager.get().getOrder().clear();
        // the product list as the app loads it after a login
        new LoadProListTask(true) {
            @Override
            public void onLoadSucceed(String latestVersionId, String latestUpdateTime) {
            }

            @Override
            public void onLoadProListProgress(int curPage, int lastPage) {
            }

            @Override
            public void onLoginSucceed() {
            }

            @Override
            public void onOffline() {
            }
        }.exec();
        cash = new CashModel();
    }

    /** Runs the main looper until the condition holds (tasks answer there), 10 s at most. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Scans a code as the register does and puts what it finds in the order; returns the error. */
    private String scan(String code) throws Exception {
        final String[] result = {null};
        cash.findProByCode(code, new ProPoolSuper.GetProductListener() {
            @Override
            public void onGetProduct(SuperProduct product) {
                cash.addPro(product);
                result[0] = "";
            }

            @Override
            public void onProductNotFind(String errMsg) {
                result[0] = errMsg;
            }

            @Override
            public void onNeedQueryOnline(String barcode) {
            }

            @Override
            public void onGetProductByMultiCode(ArrayList<SuperProduct> proList) {
                result[0] = "multi";
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private OrderPro line(String barcode) {
        for (OrderPro p : cash.getOrder().prolist) if (barcode.equals(p.bar_code)) return p;
        return null;
    }

    /** Job 5: two products scanned, one searched by name, a quantity edited; an unknown code refused. */
    @Test
    public void sellAtTheRegister() throws Exception {
        assertEquals("", scan("6900000000031"));
        assertEquals("", scan("6900000000048"));
        assertEquals("", scan("6900000000031"));
        assertTrue(scan("6911111111111").contains("6911111111111"));
        List<SuperProduct> found = new SearchSuperProTask("可乐").exec();
        assertEquals("6900000000048", found.get(0).bar_code);
        OrderManager.get().setNum(line("6900000000048"), 2);
        // water 2.00 x 2 + cola 3.50 x 2
        assertEquals(2, cash.getOrder().prolist.size());
        assertEquals(11f, cash.getOrder().getTotalRealPrice(), 0.001);
    }

    /** Job 5 on the screen: MainAct's cash tab finds a product by name and rings it up. */
    @Test
    public void cashTabSellsAProductFoundByName() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        CashFrag frag = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CashFrag) frag = (CashFrag) f;
        }
        assertNotNull(frag);
        final CashFrag cashFrag = frag;
        cashFrag.getB().searchBar.getSearchEditText().setText("可乐");
        cashFrag.getB().searchBar.searchClick();
        waitFor(() -> cashFrag.getM().getOrder().prolist.size() == 1);
        assertEquals(3.5f, cashFrag.getM().getOrder().getTotalRealPrice(), 0.001);
    }

    /** Job 6: a member found by card number and logged in, a phone number registered; a bad phone refused. */
    @Test
    public void memberLoginAndQuickRegistration() throws Exception {
        Member member = new QueryVipTask("880001", 1).exec();
        assertEquals("张三", member.getName());
        scan("6900000000031");
        cash.getOrder().loginMember(member);
        assertTrue(cash.getOrder().isLogined());

        Member created = new QuickRegVipTask("13900002222").exec();
        assertEquals("13900002222", created.getTel());
        assertEquals(1, new QueryVipListByLastNumberTask("2222").exec().size());
        try {
            new QuickRegVipTask("1390000").exec();
            fail("a short phone number must be refused");
        } catch (Exception e) {
            assertEquals("快速注册只支持手机号注册", e.getMessage());
        }
        assertEquals(2, backend.store().members.size());
    }

    /** Job 7: an order of two products hung up and recalled whole; an unknown id recalls nothing. */
    @Test
    public void hangUpAndRecall() throws Exception {
        scan("6900000000031");
        scan("6900000000048");
        Order order = cash.getOrder();
        float total = order.getTotalRealPrice();
        HangUpManager.get().hangUp(order.copy());
        OrderManager.get().clear();
        assertEquals(0, order.prolist.size());
        assertEquals(1, HangUpManager.get().getSize());

        assertEquals(0, HangUpManager.get().fetch("no-such-id").getProlist().size());
        HangupOrder recalled = HangUpManager.get().fetchFirst();
        assertNotNull(recalled);
        order.applyHangupOrder(recalled);
        assertEquals(2, order.prolist.size());
        assertEquals(5.5f, total, 0.001);
        assertEquals(total, order.getTotalRealPrice(), 0.001);
    }

    /** Job 8 and 12: a quick bookkeeping order finished and sent to the server, then found as the last order. */
    @Test
    public void quickBookkeepingThenLastOrder() throws Exception {
        Order order = new Order();
        OrderPro pro = new OrderPro();
        pro.proid = "0";
        pro.name = "快速记账商品";
        pro.price = 12.5f;
        pro.num = 1f;
        pro.unit_name = "件";
        order.prolist.add(pro);
        PayMethod pay = new PayMethod();
        pay.name = "现金支付";
        pay.price = 12.5f;
        order.paymethod_list.add(pay);
        order.setSerialNo(0);
        order.finish_time = String.valueOf(System.currentTimeMillis() / 1000L);
        order.create_time = order.finish_time;
        order.remark = "无商品快速记账";

        new OrderFinishTask(order).exec();
        String no = order.getNo();
        waitFor(() -> backend.store().order(no) != null);
        Store.Order sent = backend.store().order(no);
        assertEquals(12.5, sent.price, 0.001);
        Order last = new com.ke51.pos.model.OrderLastModel().getLastOrder();
        assertNotNull(last);
        assertEquals(no, last.getNo());
    }

    /** Job 13: today's count and amounts per pay method from the orders the server holds. */
    @Test
    public void orderStatistics() throws Exception {
        Store store = backend.store();
        addOrder(store, "A1", "现金支付", 10);
        addOrder(store, "A2", "刷脸支付", 20);
        addOrder(store, "A3", "现金支付", 5);
        OrderStatVM vm = new OrderStatVM();
        vm.onCreate();
        waitFor(() -> vm.getOrderStat().getValue() != null);
        assertEquals("3笔", vm.getMTodayCount().getValue());
        assertEquals("1笔", vm.getMTodayFaceCount().getValue());
        float cashSum = 0;
        for (PayMethod p : vm.getOrderStat().getValue()) if ("现金支付".equals(p.name)) cashSum += p.price;
        assertEquals(15f, cashSum, 0.001);
    }

    private static void addOrder(Store store, String no, String pay, double price) {
        Store.Order o = new Store.Order();
        o.no = no;
        o.pay_method = pay;
        o.price = price;
        o.paid = price;
        o.time = System.currentTimeMillis();
        synchronized (store) {
            store.orders.add(o);
        }
    }
}
