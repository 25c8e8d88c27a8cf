/*
 * Checks the offline order sync. A row in state 0 is written to the sync table, CheckOrderTask is
 * run once by hand, and the test waits for the row's state to change as the server answers. The
 * same row is then reset to 0 and sent again to see how a duplicate is handled, with the server's
 * order count checked after each send.
 */
package com.ke51.pos.module.check;

import static com.ke51.pos.testutil.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.db.table.OrderPaySync;
import com.ke51.pos.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An order paid while offline is kept in the local sync table and reaches the stand-in
 * at the next tick of CheckOrderTask; the server's answer marks it synced (1), or failed (-1)
 * when the server already has that order.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckOrderTaskTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * State 0 marks the row as waiting; content is a JSON array whose first entry's order_info
     * carries the number and price the server stores. price is pasted into the JSON unquoted, so
     * it must be a numeric literal.
     */
    private static OrderPaySync offlineOrder(String no, String price) {
        OrderPaySync row = new OrderPaySync();
        row.setOrder_no(no);
        row.setOrder_type("支付单");
        row.setState(0);
        row.setContent("[{\"order_info\":{\"no\":\"" + no + "\",\"price\":" + price + "}}]");
        return row;
    }

    private static int state(String no) {
        return DbManager.INSTANCE.getOrderPaySyncDao().queryByOrderNo(no).getState();
    }

    @Test
    public void offlineOrderReachesServerAtNextSync() throws Exception {
        backend.login();
        DbManager.INSTANCE.getOrderPaySyncDao().add(offlineOrder("OFF001", "12.5"));

        // The state is polled afterwards instead of checked at once, since the answer may be
        // handled later.
        new CheckOrderTask().run();
        waitFor(() -> state("OFF001") == 1);
        assertEquals(1, backend.store().orders.stream().filter(o -> "OFF001".equals(o.no)).count());
        assertEquals(12.5, backend.store().orders.stream().filter(o -> "OFF001".equals(o.no)).findFirst().get().price, 0.001);

        // Sent again (e.g. the row was restored): the server refuses the duplicate, the row is failed.
        DbManager.INSTANCE.getOrderPaySyncDao().updateState("OFF001", 0, null);
        new CheckOrderTask().run();
        waitFor(() -> state("OFF001") == -1);
        // Still one order on the server, so the second send was not stored.
        assertEquals(1, backend.store().orders.stream().filter(o -> "OFF001".equals(o.no)).count());
    }
}
