package com.ke51.pos.module.hardware.osd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.task.runnable.OrderFinishTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.OrderManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.osd.OsdCamera;

/**
 * The shop's till settings give the camera's address; the login's InitShopDataTask starts
 * the OSD on it, and a finished order's text reaches the camera as an OSD label.
 */
@RunWith(RobolectricTestRunner.class)
public class OsdManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void finishedOrderTextReachesCamera() throws Exception {
        try (OsdCamera camera = new OsdCamera()) {
            // Set in the backend's stored shop before login, because the login is what reads the
            // till settings and starts the OSD.
            backend.store().shop(BackendRule.SHOP_ID).cash_ip = camera.address();
            OsdManager.setEmpty();
            backend.login();
            waitFor(camera, "osd_watermark_capability");
            DbManager.INSTANCE.initByShopId(BackendRule.SHOP_ID);

            OrderManager.get().getOrder().clear();
            OrderPro pro = new OrderPro();
            pro.proid = "0";
            pro.name = "无码商品";
            pro.unit_name = "件";
            pro.num = 1f;
            // One unit at 12.5, paid with 12.5 in cash, so the label's total must read 12.5.
            pro.price = pro.original_price = 12.5f;
            OrderManager.get().addPro(pro);
            Order order = OrderManager.get().getOrder();
            order.addPay(new PayMethod("现金", 12.5f));
            new OrderFinishTask(order).go();

            String label = waitFor(camera, "结算信息");
            assertTrue(label, label.contains("osd_label") && label.contains("合计:12.5"));
        }
    }

    /** A write still waiting to be sent is replaced by a later one and told CANCEL. */
    @Test
    public void laterWriteReplacesPendingOne() throws Exception {
        try (OsdCamera camera = new OsdCamera()) {
            backend.store().shop(BackendRule.SHOP_ID).cash_ip = camera.address();
            OsdManager.setEmpty();
            backend.login();
            waitFor(camera, "osd_watermark_capability");

            List<OsdResult> first = new ArrayList<>();
            OsdManager.get().setContent("第一条", false, first::add);
            // Both writes are made before the main looper is idled, so the first is still pending
            // when the second replaces it.
            OsdManager.get().setContent("第二条", false, null);
            waitFor(camera, "第二条");
            // Exactly one callback reaches the replaced write, and it is CANCEL.
            assertEquals(Arrays.asList(OsdResult.CANCEL), first);
            assertFalse(camera.received().toString(), camera.received().toString().contains("第一条"));
        }
    }

    private static String waitFor(OsdCamera camera, String key) throws InterruptedException {
        // 400 rounds of 25 ms give about 10 s. The first body containing key is returned;
        // otherwise the error lists everything the camera received.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> got = camera.received();
            for (String body : got) {
                if (body.contains(key)) return body;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("camera got no " + key + ": " + camera.received());
    }
}
