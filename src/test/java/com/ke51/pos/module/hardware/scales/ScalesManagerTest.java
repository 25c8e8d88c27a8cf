/*
 * Checks which scale linker ScalesManager builds from the saved scale settings. linkerFor saves a
 * port and brand, rebuilds the singleton with reset, reads the class of its mScales and closes it
 * again. The second test sets a register model for which no scale is made, then checks that adding
 * and removing a watcher and destroy still run with mScales null.
 */
package com.ke51.pos.module.hardware.scales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ke51.pos.model.device.ScaleSetModel;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The scale settings' brand and port pick the linker the weigh screens read. */
@RunWith(RobolectricTestRunner.class)
public class ScalesManagerTest {

    private static Class<?> linkerFor(String brand, String port) {
        ScaleSetModel set = new ScaleSetModel();
        set.savePort(port);
        set.saveBrand(brand);
        // reset rebuilds mScales from the settings just saved, so it has to come after both saves.
        ScalesManager.get().reset();
        Class<?> cls = ScalesManager.get().mScales.getClass();
        // Closed before returning, so no linker stays open between calls on the shared singleton.
        ScalesManager.get().close();
        return cls;
    }

    @Test
    public void theBrandPicksTheLinkerAndDingJianOverUsbItsOwn() {
        assertEquals(ZqScalesLinker.class, linkerFor("中崎", "ttyS1"));
        assertEquals(BaiLunSiScalesLinker.class, linkerFor("佰伦斯", "ttyS1"));
        assertEquals(DJScalesLinker.class, linkerFor("顶尖", "ttyS1"));
        assertEquals(DJUsbScalesLinker.class, linkerFor("顶尖", "TS-C(USB)"));
        // on a device of no known model, automatic means the DaHua protocol
        assertEquals(DaHuaScalesLinker.class, linkerFor("自动识别", "ttyS1"));
    }

    /** On a register model that gets no scale, the cash screen still adds and drops its watcher. */
    @Test
    public void aRegisterWithoutScaleStillRunsTheCashScreen() {
        ShadowBuild.setModel("ETL-C10");
        new ScaleSetModel().saveBrand("自动识别");
        ScalesManager.get().reset();
        // For this model the manager makes no scale, even with automatic detection saved.
        assertNull(ScalesManager.get().mScales);
        WeightParsedListener watcher = new WeightParsedListener() {
            @Override
            public void onWeightParsed(float weigh) {
            }

            @Override
            public void onWeightKeep(float weigh) {
            }

            @Override
            public void onFloating() {
            }
        };
        // The test has no assertion after this point; it passes only if these calls run without
        // throwing while mScales is null.
        ScalesManager.get().addWatcher(watcher);
        ScalesManager.get().removeWatcher(watcher);
        ScalesManager.get().destroy();
        // the manager outlives the test: the later tests' register gets its scale back
        ShadowBuild.reset();
        linkerFor("自动识别", "ttyS1");
    }
}
