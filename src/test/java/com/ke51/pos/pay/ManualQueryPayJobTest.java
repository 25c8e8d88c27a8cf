/*
 * Creates a payment at the backend's wwj/offlinePay route over a plain HttpURLConnection, so the
 * till has no record of it. The test then opens PayAct, taps the query-pay entry and hands the
 * returned pay_no to ManualQueryPayResultDialog. The order kept by the backend is awaited, and it
 * must carry the full 7.50 and that same pay_no.
 */
package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static com.ke51.pos.pay.PayTestSupport.openPayAct;
import static com.ke51.pos.pay.PayTestSupport.storedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.view.act.ManualQueryPayResultDialog;
import com.ke51.pos.view.act.PayAct;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.backend.Store;

/**
 * The pay screen's manual query: a scan payment the till never recorded is found at the
 * backend stand-in by its number, joins the order and completes the sale.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualQueryPayJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        PayTestSupport.login();
    }

    @Test
    public void aPaymentTheTillLostIsFoundByItsNumberAndPaysTheOrder() throws Exception {
        // a payment taken at the gateway whose answer the till never got
        HttpURLConnection c = (HttpURLConnection) new URL(backend.server.baseUrl() + "wwj/offlinePay").openConnection(Proxy.NO_PROXY);
        // Proxy.NO_PROXY keeps the request on the backend's local address whatever the system
        // proxy settings are.
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The body is form-encoded, and its 7.50 equals the cartOfTwo total, so the payment
            // found later pays the whole order by itself.
            out.write("auth_code=134567890123456781&price=7.50&order_no=LOST1".getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        try (InputStream in = c.getInputStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The backend answers with JSON, and only its pay_no is kept as the number to look up.
        String payNo = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("pay_no").getAsString();

        Store store = backend.store();
        cartOfTwo(store);
        PayAct act = openPayAct(new Intent());
        act.l().llQueryPay.performClick();
        ManualQueryPayResultDialog dialog = (ManualQueryPayResultDialog) ShadowDialog.getLatestDialog();
        // onScanForBarCode is called directly instead of a real scan, with the number from the
        // gateway's answer.
        dialog.onScanForBarCode(payNo);

        await(() -> storedOrder(store) != null);
        Store.Order order = storedOrder(store);
        assertEquals(7.50, order.paid, 0.001);
        assertTrue(order.pay_method, order.pay_method.contains("微信支付"));
        // The order's first payment carries the gateway's pay_no, so the queried payment was
        // attached to the order and no new charge was made.
        assertEquals(payNo, order.pays.get(0).get("pay_no"));
    }
}
