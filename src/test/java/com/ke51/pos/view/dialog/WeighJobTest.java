/*
 * Tests the weigh dialog from serial frame to order line. openWeighDialog logs in, loads products
 * and clears the shared OrderManager order, so the prolist checks see only this test's lines. It
 * then saves port and brand through ScaleSetModel and resets ScalesManager before the dialog
 * opens. pick clicks a product in the grid by name. weigh writes a frame to the serial device and
 * blocks until the dialog shows the expected weight, so assertions after it see the updated
 * prices.
 */
package com.ke51.pos.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.ke51.pos.model.device.ScaleSetModel;
import com.ke51.pos.module.hardware.scales.ScalesManager;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.OrderManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import standin.serial.SerialDevices;

/**
 * The scale chosen in the settings (大华 on ttyS1) sends a weight frame; the weigh dialog
 * shows the weight and the price of the picked product, and adds it to the register's order at
 * that weight.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The shop's products loaded, the scale set to 大华 on ttyS1 as ScaleSetFrag saves it, the dialog open. */
    private WeighDialogV2 openWeighDialog() throws Exception {
        backend.login();
        BackendRule.loadProducts();
        OrderManager.get().clear();
        ScaleSetModel set = new ScaleSetModel();
        set.savePort("ttyS1");
        set.saveBrand("大华");
        ScalesManager.get().reset();

        // A bare AppCompatActivity is enough as the dialog's host.
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeighDialogV2 dialog = new WeighDialogV2(act);
        dialog.show();
        return dialog;
    }

    private static void pick(WeighDialogV2 dialog, String name) {
        // Every item whose name matches is clicked, with no stop at the first. A name not in the
        // grid clicks nothing, and the test then fails on its later checks.
        for (int i = 0; i < dialog.b.gvProduct.getAdapter().getCount(); i++) {
            if (name.equals(((SuperProduct) dialog.b.gvProduct.getAdapter().getItem(i)).name)) {
                dialog.b.gvProduct.performItemClick(null, i, i);
            }
        }
    }

    /** DaHua frames are grams, CR LF ended. */
    private static void weigh(WeighDialogV2 dialog, String grams, String shown) {
        // For "1250" the bytes of "1250\r\n" go to /dev/ttyS1, and the dialog shows the grams as
        // kilograms to three places, 1.250.
        SerialDevices.feed("/dev/ttyS1", (grams + "\r\n").getBytes(StandardCharsets.US_ASCII));
        BackendRule.waitFor(() -> shown.equals(dialog.b.tvWeight.getText().toString()));
    }

    @Test
    public void aWeightFromTheScalePricesTheWeighedLine() throws Exception {
        WeighDialogV2 dialog = openWeighDialog();
        pick(dialog, "苹果");
        weigh(dialog, "1250", "1.250");
        // 1.25 kg at 12.80 a kg gives 16.00.
        assertEquals("16.00", dialog.b.tvTotalPrice.getText().toString());

        dialog.b.llAdd.performClick();
        OrderPro line = OrderManager.get().getOrder().prolist.get(0);
        assertEquals("苹果", line.name);
        assertEquals(1.25f, line.num, 0.0001f);
        assertEquals(16f, OrderManager.get().getOrder().getTotalRealPrice(), 0.001f);
    }

    @Test
    public void nothingIsAddedWithoutAProductOrAWeight() throws Exception {
        WeighDialogV2 dialog = openWeighDialog();
        // A weight with no product picked: the add click below must add nothing.
        weigh(dialog, "800", "0.800");
        dialog.b.llAdd.performClick();
        pick(dialog, "香蕉");
        // A picked product at zero weight is priced at 0.00, and its add must be refused as well.
        weigh(dialog, "0", "0.000");
        assertEquals("0.00", dialog.b.tvTotalPrice.getText().toString());
        dialog.b.llAdd.performClick();
        assertTrue(OrderManager.get().getOrder().prolist.isEmpty());
        // Refused adds leave the dialog open.
        assertTrue(dialog.isShowing());
    }
}
