package com.ke51.pos.module.hardware.scales;

import static org.junit.Assert.assertEquals;

import com.ke51.pos.model.device.ScaleSetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scale settings' brand and port pick the linker the weigh screens read. */
@RunWith(RobolectricTestRunner.class)
public class ScalesManagerTest {

    private static Class<?> linkerFor(String brand, String port) {
        ScaleSetModel set = new ScaleSetModel();
        // Both settings are saved before reset, which builds the linker from them.
        set.savePort(port);
        set.saveBrand(brand);
        ScalesManager.get().reset();
        Class<?> cls = ScalesManager.get().mScales.getClass();
        // The linker is closed once its class is read, so the next brand starts from a closed
        // scale.
        ScalesManager.get().close();
        return cls;
    }

    @Test
    public void theBrandPicksTheLinkerAndDingJianOverUsbItsOwn() {
        assertEquals(ZqScalesLinker.class, linkerFor("中崎", "ttyS1"));
        assertEquals(BaiLunSiScalesLinker.class, linkerFor("佰伦斯", "ttyS1"));
        assertEquals(DJScalesLinker.class, linkerFor("顶尖", "ttyS1"));
        // The USB port changes the linker only for 顶尖; the same brand on ttyS1 gets
        // DJScalesLinker.
        assertEquals(DJUsbScalesLinker.class, linkerFor("顶尖", "TS-C(USB)"));
        // on a device of no known model, automatic means the DaHua protocol
        assertEquals(DaHuaScalesLinker.class, linkerFor("自动识别", "ttyS1"));
    }
}
