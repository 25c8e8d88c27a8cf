package com.ke51.pos.module.hardware.cashbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.task.runnable.OrderFinishTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.woyou.WoyouDevice;

/**
 * Job 28: finishing an order paid in cash opens the cash drawer through the woyou service.
 */
@RunWith(RobolectricTestRunner.class)
public class CashBoxManagerTest {

    @Test
    public void cashPayOpensDrawer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WoyouDevice device = new WoyouDevice();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), device);
        CashBoxManager.getInstance(app).init();
        shadowOf(Looper.getMainLooper()).idle();

        Order order = new Order();
        OrderPro pro = new OrderPro();
        pro.name = "面包";
        pro.price = pro.original_price = 8f;
        order.prolist.add(pro);
        order.addPay(new PayMethod("现金", 8f));
        new OrderFinishTask(order).go();

        for (int i = 0; i < 100 && device.drawerOpened() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, device.drawerOpened());
    }
}
