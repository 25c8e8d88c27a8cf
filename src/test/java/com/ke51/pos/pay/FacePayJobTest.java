package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static com.ke51.pos.pay.PayTestSupport.openPayAct;
import static com.ke51.pos.pay.PayTestSupport.storedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.bpaas.app.BPaaSService;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.view.act.PayAct;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Store;

/**
 * Job 9, face pay on the IoT customer display: PayAct asks BpsUtils for a face verify, the BPaaS
 * stand-in answers with the payer's payment code, and Gather charges it on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FacePayJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        PayTestSupport.login();
        // What the IoT SDK's init callback runs once the SDK has started.
        BpsUtils.get().init();
    }

    private static Bundle faceVerify() {
        for (Bundle page : BPaaSService.shown()) {
            if ("faceVerify".equals(page.getString("page")) && "verify".equals(page.getString("operateType"))) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void faceVerifiedOnTheCustomerDisplayPaysTheOrder() throws Exception {
        Store store = backend.store();
        cartOfTwo(store);
        PayAct act = openPayAct(new Intent());
        act.r().tvCurPayMethod.setText("刷码支付");
        act.r().tvInputPrice.setText("7.50");
        act.prePay("刷码支付", true);

        await(() -> storedOrder(store) != null);
        Bundle verify = faceVerify();
        assertNotNull(verify);
        assertEquals("7.50", JSON.parseObject(verify.getString("params")).getString("amount"));
        Store.Order order = storedOrder(store);
        assertEquals(7.50, order.paid, 0.001);
        assertTrue(order.pay_method, order.pay_method.contains("支付宝"));
    }
}
