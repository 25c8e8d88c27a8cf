/*
 * Checks that finishing an order opens the cash drawer only when it is paid in cash. The woyou
 * device bound when the app started counts the drawer openings. After the login and the shop
 * database are set up, one order paid by WeChat and one paid in cash are finished through
 * OrderFinishTask. The count must end at exactly one.
 */
package com.ke51.pos.module.hardware.cashbox;

import static org.junit.Assert.assertEquals;

import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.standin.RegisterHost;
import com.ke51.pos.task.runnable.OrderFinishTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.OrderManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.woyou.WoyouDevice;

/**
 * Finishing an order paid in cash opens the cash drawer through the woyou service; one
 * paid otherwise does not.
 */
@RunWith(RobolectricTestRunner.class)
public class CashBoxManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void cashPayOpensDrawer() throws Exception {
        // the register's woyou service, which App.onCreate's CashBoxManager.init() bound
        WoyouDevice device = RegisterHost.woyou();
        backend.login();
        DbManager.INSTANCE.initByShopId(BackendRule.SHOP_ID);

        // a card-paid order leaves the drawer shut; the cash-paid one after it opens it once
        new OrderFinishTask(order("微信支付")).go();
        new OrderFinishTask(order("现金")).go();

        // Waits for the first opening, then leaves time for a possible second one before counting,
        // so an opening caused by the WeChat order would show as 2.
        BackendRule.waitFor(() -> device.drawerOpened() > 0);
        Thread.sleep(200);
        assertEquals(1, device.drawerOpened());
    }

    /** An order of a product without a bar code (as the register's 无码商品 button makes it), paid by the given method. */
    private static Order order(String pay) {
        // Empties the shared order so each built order holds only this one line.
        OrderManager.get().getOrder().clear();
        OrderPro pro = new OrderPro();
        pro.proid = "0";
        pro.name = "无码商品";
        pro.unit_name = "件";
        pro.num = 1f;
        // 8.00 for one unit, matched by the single payment of 8.
        pro.price = pro.original_price = 8f;
        OrderManager.get().addPro(pro);
        Order order = OrderManager.get().getOrder();
        order.addPay(new PayMethod(pay, 8f));
        return order.copy();
    }
}
