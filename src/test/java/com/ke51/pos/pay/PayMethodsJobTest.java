/*
 * Exercises pay methods through PayAct's own views rather than calling Gather. Tests open the pay
 * screen with PayTestSupport.openPayAct, tap grid items and keyboard keys, and drive the dialogs
 * this raises through ShadowDialog. They then check the stub Store's member, card and stored-order
 * records. tapPayItem and confirm stand in for a cashier's taps, and tests that end in a stored
 * order poll storedOrder until the backend holds it.
 */
package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static com.ke51.pos.pay.PayTestSupport.member;
import static com.ke51.pos.pay.PayTestSupport.openPayAct;
import static com.ke51.pos.pay.PayTestSupport.storedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.model.bean.PayItem;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.Voucher;
import com.ke51.pos.task.runnable.InitShopDataTask;
import com.ke51.pos.task.runnable.LoginTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.CouponUtils;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.view.act.DiscountRateDialog;
import com.ke51.pos.view.act.PayAct;
import com.ke51.pos.view.dialog.ChooseMorePayDialog;
import com.ke51.pos.view.dialog.InputShoppingCardPriceDialog;
import com.ke51.pos.view.dialog.ShoppingCardScanDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.backend.Store;

/**
 * The pay methods the shop sets up at the backend: member credit (会员挂账) offered on the
 * pay screen, a shopping card, points, and the staff's discount and sale-staff permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMethodsJobTest {
    /**
     * A new rule instance per test, because JUnit makes a fresh test object for each test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private Store store;

    @Before
    public void login() throws Exception {
        PayTestSupport.login();
        store = backend.store();
    }

    /** Taps the pay screen's pay item of that name. */
    private static void tapPayItem(PayAct act, String name) {
        // Finds the item by its PayItem name rather than a fixed position, since the grid holds
        // whatever the shop set up; a missing name fails the test with AssertionError.
        GridView grid = act.r().gvPayItem;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((PayItem) grid.getAdapter().getItem(i)).name)) {
                // A null view, with the index as the id, is enough to fire the grid's item-click
                // listener.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no pay item " + name);
    }

    /** Types the amount and presses the pay keyboard's confirm. */
    private static void confirm(PayAct act, String amount) {
        // The amount is written straight into tvInputPrice instead of through the digit keys; only
        // the confirm key is clicked.
        act.r().tvInputPrice.setText(amount);
        act.r().keyboard.findViewById(R.id.keyboard_confirm).performClick();
    }

    @Test
    public void memberCreditIsOfferedAndTheMemberOwesIt() throws Exception {
        Order order = cartOfTwo(store);
        order.loginMember(member(store));
        PayAct act = openPayAct(new Intent());
        tapPayItem(act, "会员挂账");
        confirm(act, "7.50");
        // Polls until the paid order reaches the Store; the 7.50 then shows as credit, and the
        // 100.00 balance is untouched.
        await(() -> storedOrder(store) != null);
        assertTrue(storedOrder(store).pay_method, storedOrder(store).pay_method.contains("会员挂账"));
        assertEquals(7.50, store.member("880001").credit, 0.001);
        assertEquals(100.00, store.member("880001").balance, 0.001);
    }

    /** The more-pay dialog reports the picked method once on confirm, and nothing when cancelled. */
    @Test
    public void theMorePayDialogConfirmsOnlyOnItsButton() throws Exception {
        cartOfTwo(store);
        PayAct act = openPayAct(new Intent());
        List<PayItem> items = Arrays.asList(new PayItem("微信支付", 0), new PayItem("支付宝支付", 0));
        List<String> confirmed = new ArrayList<>();
        // Collects each confirmed item's name, so a repeated report or a report on cancel would
        // show up as an extra entry.
        ChooseMorePayDialog.OnConfirmListener listener = item -> confirmed.add(item.name);

        ChooseMorePayDialog dialog = new ChooseMorePayDialog(act, items, listener);
        dialog.show();
        ((GridView) dialog.findViewById(R.id.gv_pay_item)).performItemClick(null, 1, 1);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Runs queued main-thread work, so any listener call the dialog posted has happened before
        // the check.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("支付宝支付"), confirmed);

        ChooseMorePayDialog cancelled = new ChooseMorePayDialog(act, items, listener);
        cancelled.show();
        cancelled.cancel();
        ShadowLooper.idleMainLooper();
        // Still one entry after cancel, so cancelling reported nothing.
        assertEquals(Collections.singletonList("支付宝支付"), confirmed);
    }

    /** A 15.00 voucher that leaves out category 2 is worth at most the 12.80 of the rest. */
    @Test
    public void aVoucherLeavesOutItsExcludedCategory() throws Exception {
        Order order = cartOfTwo(store);
        // Adds a third product by barcode, giving the cart items in more than one category.
        OrderManager.get().addPro(PayTestSupport.pro(store.productByBarcode("6900000000017"), 1));
        Voucher voucher = new Voucher();
        voucher.setPrice("15");
        // Category 2 is left out, so GetBestOne values the voucher on the other items only.
        voucher.setExcept_cate_id("2");
        ArrayList<Voucher> vouchers = new ArrayList<>();
        vouchers.add(voucher);
        assertEquals(12.8f, DecimalUtil.parse(CouponUtils.GetBestOne(vouchers, order).getPrice()), 0.001f);
    }

    @Test
    public void aShoppingCardPaysAndIsRefundedWhenThePayIsClosed() throws Exception {
        Order order = cartOfTwo(store);
        PayAct act = openPayAct(new Intent());
        tapPayItem(act, "购物卡支付");
        // Tapping 购物卡支付 opens the scan dialog, and the card number is fed to it as a scan.
        ShoppingCardScanDialog scan = (ShoppingCardScanDialog) ShadowDialog.getLatestDialog();
        scan.onScanForBarCode("900001");
        // The price dialog appears only after the card step, so the test waits for it instead of
        // reading the latest dialog at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof InputShoppingCardPriceDialog);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.tv_price)).setText("5");
        input.findViewById(R.id.tv_confirm).performClick();

        tapPayItem(act, "现金支付");
        confirm(act, "1.00");
        await(() -> order.containPay("现金支付"));
        // Card 900001 goes from 50.00 to 45.00 for the 5 typed; with 1.00 in cash, the unpaid
        // amount is 7.50 - 5 - 1 = 1.50.
        assertEquals(45.00, store.shoppingCard("900001").price, 0.001);
        assertEquals(1.50f, order.getUnpaidPrice(), 0.001f);

        // Closing the pay asks for confirmation, and confirming must refund the card back to 50.00
        // before the screen finishes.
        act.closePay();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(act::isFinishing);
        assertEquals(50.00, store.shoppingCard("900001").price, 0.001);
    }

    @Test
    public void pointsPayPartOfAnOrder() throws Exception {
        Order order = cartOfTwo(store);
        Member m = member(store);
        // The member's bonus is set from the Store's points, so the screen works from what the
        // backend holds.
        m.setBonus((float) store.member("880001").point);
        order.loginMember(m);
        PayAct act = openPayAct(new Intent());
        act.l().llBonus.performClick();
        // 100 points a yuan, up to half of 7.50: 300 points pay 3.00
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> order.containPay("积分抵扣"));
        // 500 - 300 leaves 200 points, and 7.50 - 3.00 leaves 4.50 unpaid.
        assertEquals(200, store.member("880001").point, 0.001);
        assertEquals(4.50f, order.getUnpaidPrice(), 0.001f);

        tapPayItem(act, "现金支付");
        confirm(act, "4.50");
        await(() -> storedOrder(store) != null);
        assertTrue(storedOrder(store).pay_method, storedOrder(store).pay_method.contains("积分抵扣"));
        // paid counts only the 4.50 in cash; the points part shows in pay_method instead.
        assertEquals(4.50, storedOrder(store).paid, 0.001);
    }

    @Test
    public void theManagerMayDiscountAndPickASaleStaffAStaffWithoutThePermissionMayNot() throws Exception {
        cartOfTwo(store);
        PayAct act = openPayAct(new Intent());
        // As the manager logged in by the @Before, the discount tap opens DiscountRateDialog and
        // the sale-staff tap shows no refusal toast.
        act.l().llDiscount.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiscountRateDialog);
        ShadowDialog.getLatestDialog().dismiss();
        act.r().tvSaleStaff.performClick();
        assertNotEquals("当前员工没有选择导购员权限", ShadowToast.getTextOfLatestToast());
        act.finish();

        // Logs in again as staff 1002 and reloads shop data, so that account's permissions apply;
        // idling the main looper runs any main-thread work still queued.
        new LoginTask(BackendRule.SHOP_ID, "1002", "654321", false).exec();
        new InitShopDataTask(false).go();
        ShadowLooper.idleMainLooper();
        cartOfTwo(store);
        PayAct staffAct = openPayAct(new Intent());
        staffAct.l().llDiscount.performClick();
        // Each refusal is read from the latest toast, right after its tap.
        assertEquals("当前员工没有打折权限", ShadowToast.getTextOfLatestToast());
        staffAct.r().tvSaleStaff.performClick();
        assertEquals("当前员工没有选择导购员权限", ShadowToast.getTextOfLatestToast());
    }
}
