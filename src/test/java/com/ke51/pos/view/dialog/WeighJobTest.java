package com.ke51.pos.view.dialog;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.ke51.pos.model.device.ScaleSetModel;
import com.ke51.pos.module.hardware.scales.ScalesManager;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.product.model.SuperProduct;
import com.ke51.pos.task.runnable.LoadProListTask;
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
 * Job 24: the scale chosen in the settings (大华 on ttyS1) sends a weight frame; the weigh dialog
 * shows the weight and the price of the picked product, and adds it to the register's order at
 * that weight.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aWeightFromTheScalePricesTheWeighedLine() throws Exception {
        backend.login();
        new LoadProListTask(true) {
            @Override
            public void onLoadSucceed(String latestVersionId, String latestUpdateTime) {
            }

            @Override
            public void onLoadProListProgress(int curPage, int lastPage) {
            }

            @Override
            public void onLoginSucceed() {
            }

            @Override
            public void onOffline() {
            }
        }.exec();
        OrderManager.get().clear();
        // what ScaleSetFrag's save does
        ScaleSetModel set = new ScaleSetModel();
        set.savePort("ttyS1");
        set.saveBrand("大华");
        ScalesManager.get().reset();

        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeighDialogV2 dialog = new WeighDialogV2(act);
        dialog.show();
        int apple = -1;
        for (int i = 0; i < dialog.b.gvProduct.getAdapter().getCount(); i++) {
            if ("苹果".equals(((SuperProduct) dialog.b.gvProduct.getAdapter().getItem(i)).name)) apple = i;
        }
        dialog.b.gvProduct.performItemClick(null, apple, apple);
        // DaHua frames are grams, CR LF ended
        SerialDevices.feed("/dev/ttyS1", "1250\r\n".getBytes(StandardCharsets.US_ASCII));
        BackendRule.waitFor(() -> "1.250".equals(dialog.b.tvWeight.getText().toString()));
        assertEquals("16.00", dialog.b.tvTotalPrice.getText().toString());

        dialog.b.llAdd.performClick();
        OrderPro line = OrderManager.get().getOrder().prolist.get(0);
        assertEquals("苹果", line.name);
        assertEquals(1.25f, line.num, 0.0001f);
        assertEquals(16f, OrderManager.get().getOrder().getTotalRealPrice(), 0.001f);
    }
}
