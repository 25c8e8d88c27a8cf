package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ke51.pos.model.bean.TicketSet;
import com.ke51.pos.model.data.ShopConfList;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.hardware.printer.Printer;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.task.runnable.Gather;
import com.ke51.pos.task.runnable.OrderFinishTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.testutil.PrinterListener;
import com.ke51.pos.utils.OrderEventHub;
import com.ke51.pos.utils.ShopConfUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An order of two products paid in cash is finished as the pay screen finishes it, and
 * the shop's printer, set to a network printer on 127.0.0.1, gets the receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Logs in and sets the shop's printer to a network printer at the listener. */
    private void networkPrinterAt(PrinterListener listener) throws Exception {
        PayTestSupport.login();
        Printer printer = DbManager.INSTANCE.getPrinterDao().getSingleton();
        printer.type = Printer.PRINT_NETWORK;
        printer.ip = "127.0.0.1";
        printer.port = String.valueOf(listener.port());
        printer.spe = Printer.SPE_58;
        DbManager.INSTANCE.getPrinterDao().update(printer);
    }

    /** Pays two products in cash and finishes the order as the pay screen does. */
    private Order payInCash() throws Exception {
        Order order = cartOfTwo(backend.store());
        GatherTest.Recorder r = new GatherTest.Recorder();
        new Gather(order, new ArrayList<>(Collections.singletonList(new PayMethod("现金支付", 7.5f))), r,
                RuntimeEnvironment.getApplication()).go();
        // cash is added at once, as PayAct's onPayAdded takes it
        await(() -> !r.added.isEmpty() || !r.errors.isEmpty());
        order.addPay(r.added.get(0));
        assertTrue(order.isPayup());
        new OrderFinishTask(order).exec();
        return order;
    }

    @Test
    public void aCashPaidOrderPrintsItsReceipt() throws Exception {
        try (PrinterListener listener = new PrinterListener()) {
            networkPrinterAt(listener);
            Order order = payInCash();
            byte[] job = listener.awaitJob(10_000);
            assertNotNull("no receipt reached the printer", job);
            String text = PrinterListener.text(job);
            for (String part : new String[]{"测试门店", "订单号：" + order.getNo(), "矿泉水", "可乐", "7.50", "现金"}) {
                assertTrue(part + " missing in:\n" + text, text.contains(part));
            }
        }
    }

    @Test
    public void withAutomaticPrintingOffNoReceiptIsPrinted() throws Exception {
        try (PrinterListener listener = new PrinterListener()) {
            networkPrinterAt(listener);
            TicketSet.Companion.save(new TicketSet(false, 0, true, null, 2));
            payInCash();
            assertNull(listener.awaitJob(3_000));
        }
    }

    /** The shoppe code holds the amount in five digits of fen, so 1000.00 or more gets no code. */
    @Test
    public void anOrderOfAThousandOrMoreGetsNoShoppeCode() throws Exception {
        PayTestSupport.login();
        ShopConfList conf = new ShopConfList();
        conf.setShoppe_code_switch("是");
        conf.setShoppe_code_value("1234567");
        ShopConfUtils.get().setShopConfList(conf);
        Order order = cartOfTwo(backend.store());
        order.addPay(new PayMethod("现金支付", 1000f));
        Order[] finished = new Order[1];
        OrderEventHub.SimpleWatcher watcher = new OrderEventHub.SimpleWatcher() {
            @Override
            public void onOrderFinish(Order o) {
                finished[0] = o;
            }
        };
        OrderEventHub.get().register(watcher);
        try {
            new OrderFinishTask(order).go();
        } finally {
            OrderEventHub.get().unRegister(watcher);
        }
        assertNull(finished[0].shoppeCode);
    }
}
