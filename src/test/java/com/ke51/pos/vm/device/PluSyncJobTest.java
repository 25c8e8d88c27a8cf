package com.ke51.pos.vm.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ke51.pos.model.bean.BarcodeScaleILocal;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.testutil.DaHuaScaleListener;
import com.ke51.scale.model.SyncResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A PLU sync started from the barcode-scale settings sends the stand-in's weighed
 * products (T Product/getScatterProlist) to a DaHua scale listening on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PluSyncJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** What BarcodeScaleFrag's sync button starts for a DaHua scale at 127.0.0.1, waited for. */
    private static SyncResult syncDaHuaScale() throws Exception {
        BarcodeScaleILocal local = new BarcodeScaleILocal();
        local.setIp("127.0.0.1");
        local.setBrand("大华");
        BarcodeScaleVM vm = new BarcodeScaleVM();
        vm.startSyncPlu(local);
        // The result comes only through the event, so the helper polls until a value is set.
        BackendRule.waitFor(() -> vm.getEventSyncFinish().getValue() != null);
        return vm.getEventSyncFinish().getValue();
    }

    @Test
    public void theWeighedProductsReachTheScaleAsPlus() throws Exception {
        backend.login();
        // The listener is open before the sync starts and is closed by try-with-resources when the
        // test ends.
        try (DaHuaScaleListener scale = new DaHuaScaleListener()) {
            SyncResult result = syncDaHuaScale();
            assertTrue(result.remark, result.succeed);
            List<String> got = new ArrayList<>();
            for (DaHuaScaleListener.Plu p : scale.plus()) {
                got.add(p.plu + " " + p.code + " " + p.name + " " + p.priceFen + " " + p.type + " " + p.exType);
            }
            // 苹果 P001 12.80/kg and 香蕉 P002 6.50/kg: PLU, 6-digit code, name, price in fen, weighed (0), prefix 20
            assertEquals(List.of("0001 000001 苹果 1280 0 20", "0002 000002 香蕉 650 0 20"), got);
        }
    }

    @Test
    public void aScaleThatDoesNotAnswerIsReported() throws Exception {
        backend.login();
        SyncResult result = syncDaHuaScale();
        assertFalse(result.succeed);
        assertEquals("连接条码秤127.0.0.1失败，请检查网络或条码秤是否开启", result.remark);
    }
}
