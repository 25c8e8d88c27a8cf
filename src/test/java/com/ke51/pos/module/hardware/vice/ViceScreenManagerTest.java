package com.ke51.pos.module.hardware.vice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Presentation;
import android.os.Looper;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.module.hardware.vice.display.PaySucceedDisplay;
import com.ke51.pos.module.hardware.vice.display.ViceMenuDisplay;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.DecimalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 21: the cart and the pay follow on a Presentation of the second display.
 */
@RunWith(RobolectricTestRunner.class)
public class ViceScreenManagerTest {

    @Test
    public void payShowsCartThenSuccessOnSecondDisplay() {
        ShadowDisplayManager.addDisplay("w1024dp-h600dp");
        // the manager takes the displays present when it is first made
        ReflectionHelpers.setStaticField(ViceScreenManager.class, "mViceScreenManager", null);
        Order order = new Order();
        OrderPro pro = new OrderPro();
        pro.name = "可乐";
        pro.price = pro.original_price = 3.5f;
        pro.num = 2;
        order.prolist.add(pro);

        ViceScreenManager mng = ViceScreenManager.getInstance();
        mng.showMenuT1(order);
        shadowOf(Looper.getMainLooper()).idle();

        Presentation menu = (Presentation) findShown(ViceMenuDisplay.class);
        assertEquals(mng.getViceDisplay().getDisplayId(), menu.getDisplay().getDisplayId());
        assertEquals("￥" + DecimalUtil.INSTANCE.format(7f), ((TextView) menu.findViewById(R.id.tv_real_price)).getText().toString());

        order.addPay(new PayMethod("现金", 7f));
        order.change_price = 3f;
        PaySucceedDisplay succeed = new PaySucceedDisplay(menu.getContext(), mng.getViceDisplay(), order);
        succeed.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(succeed.isShowing());
        assertEquals(DecimalUtil.INSTANCE.format(10f), ((TextView) succeed.findViewById(R.id.tv_real_price)).getText().toString());
        assertTrue(!menu.isShowing());
    }

    private static Dialog findShown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        assertNotNull(type.getSimpleName() + " not shown", null);
        return null;
    }
}
