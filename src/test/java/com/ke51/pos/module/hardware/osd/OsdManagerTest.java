package com.ke51.pos.module.hardware.osd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.osd.OsdCamera;

/**
 * Job 29: with the camera's address in the OSD setting, a finished order's text reaches the
 * camera as an OSD label.
 */
@RunWith(RobolectricTestRunner.class)
public class OsdManagerTest {

    @Test
    public void finishedOrderTextReachesCamera() throws Exception {
        try (OsdCamera camera = new OsdCamera()) {
            OsdManager.setEmpty();
            OsdManager osd = OsdManager.get();
            osd.setIP(camera.address());
            assertTrue(osd.init());
            waitFor(camera, "osd_watermark_capability");

            Order order = new Order();
            OrderPro pro = new OrderPro();
            pro.name = "牛奶";
            pro.price = pro.original_price = 12.5f;
            order.prolist.add(pro);
            order.addPay(new PayMethod("现金", 12.5f));
            osd.orderFinish(order);

            String label = waitFor(camera, "osd_label");
            assertTrue(label, label.contains("12.5"));
        }
    }

    private static String waitFor(OsdCamera camera, String key) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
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
