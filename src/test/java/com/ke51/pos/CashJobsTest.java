package com.ke51.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ke51.pos.model.CashModel;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.hardware.printer.Printer;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.product.ProPoolSuper;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.task.runnable.SearchSuperProTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.testutil.PrinterListener;
import com.ke51.pos.utils.HangUpManager;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.OrderProEventHub;
import com.ke51.pos.view.act.MainAct;
import com.ke51.pos.view.dialog.AlertDialog;
import com.ke51.pos.view.frag.CashFrag;
import com.ke51.pos.view.frag.cashchild.AccountQuickFrag;
import com.ke51.pos.view.frag.cashchild.ActivityDetailFrag;
import com.ke51.pos.view.frag.cashchild.ActivityRuleFrag;
import com.ke51.pos.view.frag.cashchild.AiResultFrag;
import com.ke51.pos.view.frag.cashchild.OrderLastFrag;
import com.ke51.pos.view.frag.cashchild.OrderStatFrag;
import com.ke51.pos.view.widget.SearchBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stub.backend.Store;

/**
 * The cash register's jobs (5 to 8, 12, 13) against the backend stand-in, after a login and the
 * shop's product list: selling through the models and on MainAct's cash tab; members, hang-up,
 * quick bookkeeping, the last order and the statistics through the tab's buttons, pages and dialogs.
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
        BackendRule.loadProducts();
        cash = new CashModel();
    }

    /**
     * Runs the main looper until the condition holds (tasks answer there), 10 s at most; its clock
     * keeps pace, so the app's delayed steps run too.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Two products scanned, one searched by name, a quantity edited; an unknown code refused. */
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

    /** Scanned products stay in place when a reload meets a server error on the product list. */
    @Test
    public void aProductListTheServerFailsLeavesTheProductsInPlace() throws Exception {
        int stored = DbManager.INSTANCE.getProDao().queryAll().size();
        backend.server.failRoute("tp5/Product/getProductList", 502);
        try {
            BackendRule.loadProducts();
            fail("the failed load was taken for a success");
        } catch (Exception expected) {
        }
        assertEquals(stored, DbManager.INSTANCE.getProDao().queryAll().size());
        assertTrue(ProPoolSuper.INSTANCE.containsBarcode("6900000000031"));
    }

    /** On the screen: MainAct's cash tab finds a product by name and rings it up. */
    @Test
    public void cashTabSellsAProductFoundByName() throws Exception {
        CashFrag cash = openCash();
        addByName(cash, "可乐", 1);
        assertEquals(3.5f, cash.getM().getOrder().getTotalRealPrice(), 0.001);
    }

    /** The cash tab's view model and its AI result page leave the order hub when the tab is destroyed. */
    @Test
    public void aDestroyedCashTabLeavesTheOrderHub() throws Exception {
        CashFrag cash = openCash();
        List<OrderProEventHub.Watcher> watchers = ReflectionHelpers.getField(OrderProEventHub.get(), "mListWatcher");
        AiResultFrag ai = child(cash.getChildFragmentManager(), AiResultFrag.class);
        assertTrue(watchers.contains(cash.getVm()) && watchers.contains(ai));
        cash.getParentFragmentManager().beginTransaction().remove(cash).commitNow();
        assertFalse(watchers.contains(cash.getVm()));
        assertFalse(watchers.contains(ai));
    }

    /** MainAct's cash tab after the login, its first layout done. */
    private static CashFrag openCash() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        CashFrag cash = child(main.getSupportFragmentManager(), CashFrag.class);
        assertNotNull(cash);
        return cash;
    }

    private static <T extends Fragment> T child(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** A product found by name on the cash tab and rung up. */
    private static void addByName(CashFrag cash, String name, int lines) throws Exception {
        cash.getB().searchBar.getSearchEditText().setText(name);
        cash.getB().searchBar.searchClick();
        waitFor(() -> cash.getM().getOrder().prolist.size() == lines);
    }

    /** Clicks a view once the app's click debouncing (500 ms of the system clock a view) has passed. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member dialog refuses an unknown card number and registers an unknown phone number. */
    @Test
    public void memberLoginAndQuickRegistration() throws Exception {
        CashFrag cash = openCash();
        click(cash.getB().llMember);
        Dialog login = ShadowDialog.getLatestDialog();
        EditText input = ((SearchBar) login.findViewById(R.id.search_bar)).getSearchEditText();
        input.setText("123");
        click(login.findViewById(R.id.tv_confirm));
        waitFor(() -> "该会员号 123 未注册会员".equals(ShadowToast.getTextOfLatestToast()));

        input.setText("13900002222");
        click(login.findViewById(R.id.tv_confirm));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // "not registered, register now?" confirmed
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor(() -> cash.getM().getOrder().isLogined());
        assertEquals("13900002222", cash.getM().getOrder().mMember.getTel());
        assertEquals(2, backend.store().members.size());
    }

    /**
     * The cash tab's hang-up button hangs two orders up; with two held it lists them, and
     * the one picked comes back whole.
     */
    @Test
    public void hangUpAndRecall() throws Exception {
        CashFrag cash = openCash();
        addByName(cash, "矿泉水", 1);
        click(cash.getB().hc);
        addByName(cash, "可乐", 1);
        addByName(cash, "矿泉水", 2);
        click(cash.getB().hc);
        assertEquals(0, cash.getM().getOrder().prolist.size());
        assertEquals(2, HangUpManager.get().getSize());

        click(cash.getB().hc);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_shop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View picked = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_tv_template_name);
            if (name.getText().toString().contains("可乐")) picked = list.getChildAt(i);
        }
        click(picked);
        assertEquals(2, cash.getM().getOrder().prolist.size());
        assertEquals(1, HangUpManager.get().getSize());
        assertEquals(5.5f, cash.getM().getOrder().getTotalRealPrice(), 0.001);
    }

    /**
     * Quick bookkeeping refuses a zero amount, books 12.50 in cash (the order reaches
     * the server, its receipt the printer), then the last-order page shows it and reprints it.
     */
    @Test
    public void quickBookkeepingThenLastOrderReprint() throws Exception {
        try (PrinterListener printer = new PrinterListener()) {
            Printer p = DbManager.INSTANCE.getPrinterDao().getSingleton();
            p.type = Printer.PRINT_NETWORK;
            p.ip = "127.0.0.1";
            p.port = String.valueOf(printer.port());
            DbManager.INSTANCE.getPrinterDao().update(p);
            CashFrag cash = openCash();
            click(cash.getB().tvAccountQuick);
            AccountQuickFrag quick = child(cash.getChildFragmentManager(), AccountQuickFrag.class);
            click(quick.getB().tvConfirm);
            assertEquals("请输入记账金额", ShadowToast.getTextOfLatestToast());
            quick.getB().tvPrice.setText("12.50");
            click(quick.getB().tvConfirm);
            waitFor(() -> backend.store().orders.size() == 1 && printer.jobs().size() == 1);
            Store.Order sent = backend.store().orders.get(0);
            assertEquals(12.5, sent.price, 0.001);

            OrderLastFrag last = child(cash.getChildFragmentManager(), OrderLastFrag.class);
            waitFor(() -> sent.no.equals(last.getVm().getOrderNo().getValue()));
            click(last.getB().tvOrderPrint);
            waitFor(() -> printer.jobs().size() == 2);
            String text = PrinterListener.text(printer.jobs().get(1));
            assertTrue(text, text.contains("订单号：" + sent.no));
            assertTrue(text, text.contains("12.5"));
        }
    }

    /** The pay style picked on the quick bookkeeping page is the booked order's pay method. */
    @Test
    public void quickBookkeepingPaidByWeChatCode() throws Exception {
        CashFrag cash = openCash();
        click(cash.getB().tvAccountQuick);
        AccountQuickFrag quick = child(cash.getChildFragmentManager(), AccountQuickFrag.class);
        click(quick.getB().rbPayWeixin);
        quick.getB().tvPrice.setText("8.00");
        click(quick.getB().tvConfirm);
        waitFor(() -> backend.store().orders.size() == 1);
        assertEquals("微信收款码记账", backend.store().orders.get(0).pay_method);
    }

    /**
     * Today's order count from the server; the face-pay activity bound to an Alipay account
     * (an empty one refused), the week's reward and the detail page's reward of today's five
     * face-paid orders (the day's target) agreeing, the day's row unsettled with its weekday, and
     * the rule page's picture.
     */
    @Test
    public void orderStatisticsAndFacePayActivity() throws Exception {
        Store store = backend.store();
        addOrder(store, "A1", "现金支付", 10);
        for (int i = 2; i <= 6; i++) addOrder(store, "A" + i, "刷脸支付", 5);
        CashFrag cash = openCash();
        OrderStatFrag stat = child(cash.getChildFragmentManager(), OrderStatFrag.class);
        waitFor(() -> "6笔".equals(stat.getB().tvTodayCount.getText().toString()));

        click(stat.getB().tvEnter);
        Dialog account = ShadowDialog.getLatestDialog();
        click(account.findViewById(R.id.bt_confirm));
        assertEquals("请输入支付宝账号绑定", ShadowToast.getTextOfLatestToast());
        ((EditText) account.findViewById(R.id.dialog_edit_content)).setText("13800001111");
        click(account.findViewById(R.id.bt_confirm));
        // bound to the register's serial: the stand-in now answers the till's activity, which
        // swaps the entry banner for the detail panel
        waitFor(() -> "支付宝账号成功绑定次设备".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> stat.getB().rlActivity.getVisibility() == View.GONE
                && stat.getB().rlActivityDetail.getVisibility() == View.VISIBLE);
        waitFor(() -> "5元".equals(stat.getB().ivActivityIncome.getText().toString()));

        click(stat.getB().ivActivityDetail);
        ActivityDetailFrag detail = child(cash.getChildFragmentManager(), ActivityDetailFrag.class);
        waitFor(() -> detail.getB().tvToday.getText().toString().startsWith("5.00元")
                && detail.getB().rvList.getChildCount() == 1);
        View row = detail.getB().rvList.getChildAt(0);
        assertEquals("待结算", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()),
                ((TextView) row.findViewById(R.id.tv_week)).getText().toString());

        click(detail.getB().tvClose);
        click(stat.getB().ivActivityRule);
        ActivityRuleFrag rule = child(cash.getChildFragmentManager(), ActivityRuleFrag.class);
        waitFor(() -> rule.getB().ivRuleContent.getDrawable() != null);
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
