/*
 * Opens the customer-screen QR pay dialog on PayAct through reflection and reads the QR URL handed
 * to the customer display. It then pays that URL with an HTTP POST, acting as the payer's phone.
 * The test then waits for the backend to store the completed order and checks its amount and
 * method. setUp logs in and initialises BpsUtils before each test, so pages sent to the display
 * are recorded by BPaaSService.
 */
package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static com.ke51.pos.pay.PayTestSupport.openPayAct;
import static com.ke51.pos.pay.PayTestSupport.storedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.bpaas.app.BPaaSService;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.view.act.PayAct;
import com.ke51.pos.view.dialog.ViceScreenQRPayDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.backend.Store;

/**
 * The customer-screen QR: ViceScreenQRPayDialog gets the order's pay page from the backend
 * stand-in, the customer display shows it as a QR code, and once the payer has paid there the
 * dialog's query finds the payment and the sale completes. PayAct's viceQrPay opens the dialog
 * (nothing in the app calls it, as in the first commit, so the test does).
 */
@RunWith(RobolectricTestRunner.class)
public class ViceScreenQrPayJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        PayTestSupport.login();
        // BpsUtils is initialised after login and before the dialog is opened, so the display
        // pages the dialog sends are recorded.
        BpsUtils.get().init();
    }

    /** The QR code the customer display shows last, or null. */
    private static String shownQr() {
        // Walks every page shown so far and keeps the last one whose params mention qrCode, so a
        // later code replaces an earlier one. Pages without params are skipped.
        String qr = null;
        for (Bundle page : BPaaSService.shown()) {
            String params = page.getString("params");
            // The contains check filters pages before parsing their params as JSON.
            if (params != null && params.contains("qrCode")) qr = JSON.parseObject(params).getString("qrCode");
        }
        return qr;
    }

    @Test
    public void thePayerPaysTheCustomerScreenQrAndTheSaleCompletes() throws Exception {
        Store store = backend.store();
        cartOfTwo(store);
        PayAct act = openPayAct(new Intent());
        // viceQrPay is private, hence getDeclaredMethod and setAccessible; if it is renamed, this
        // throws NoSuchMethodException.
        Method viceQrPay = PayAct.class.getDeclaredMethod("viceQrPay");
        viceQrPay.setAccessible(true);
        viceQrPay.invoke(act);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ViceScreenQRPayDialog);
        // The pay page is fetched asynchronously, so the test waits until the display has a code.
        await(() -> shownQr() != null);

        // the payer's phone opens the code's page and pays it with a WeChat payment code
        HttpURLConnection c = (HttpURLConnection) new URL(shownQr()).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The form body carries the payment code that the payer submits.
            out.write("auth_code=134567890123456780".getBytes(StandardCharsets.UTF_8));
        }
        // A 200 only says the server took the payment; completion is checked through the stored
        // order.
        assertEquals(200, c.getResponseCode());

        await(() -> storedOrder(store) != null);
        Store.Order order = storedOrder(store);
        // The full 7.50 is paid by this one method.
        assertEquals(7.50, order.paid, 0.001);
        assertTrue(order.pay_method, order.pay_method.contains("微信支付"));
    }
}
