/*
 * Follows order data to the customer display and reads back what was shown. The first test waits
 * for the display API's init log, shows a cart with showMenuT1, finishes the order with
 * OrderFinishTask, and then reads the params of the sku and payResult pages that BPaaSService
 * recorded. The second sets a T1 mini serial property and clears DeviceUtil's cached sn, so that
 * the cart's unpaid amount goes to the woyou device's LCD. The third calls MainAct's private
 * loadSuccessAd by reflection.
 */
package com.ke51.pos.module.hardware.vice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alipay.iot.bpaas.app.BPaaSService;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.net.http.res.GetAdListResult;
import com.ke51.pos.standin.RegisterHost;
import com.ke51.pos.task.runnable.OrderFinishTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.testutil.IotWait;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.view.act.MainAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import standin.woyou.WoyouDevice;

/**
 * With this app's IoT display scheme, the customer display follows the cart (what PayAct
 * and CashFrag call) and then shows the pay's result (OrderFinishTask), through the BPaaS display app;
 * on a T1 mini its LCD shows the unpaid amount.
 */
@RunWith(RobolectricTestRunner.class)
public class ViceScreenManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void customerDisplayFollowsCartThenPay() throws Exception {
        backend.login();
        DbManager.INSTANCE.initByShopId(BackendRule.SHOP_ID);
        // Waits up to 40 s for the display API's init to be logged; the cart is shown only after
        // that.
        assertTrue(IotWait.runUntil(() -> logged("BPaaSApiInitSuc"), 40000));

        // The shared order is cleared first, since OrderManager's order outlives a single test.
        OrderManager.get().getOrder().clear();
        OrderPro pro = new OrderPro();
        pro.proid = "0";
        pro.name = "无码商品";
        pro.unit_name = "件";
        pro.num = 2f;
        pro.price = pro.original_price = 3.5f;
        OrderManager.get().addPro(pro);
        Order order = OrderManager.get().getOrder();
        ViceScreenManager.getInstance().showMenuT1(order);
        assertTrue(IotWait.runUntil(() -> page("sku") != null, 10000));
        String sku = page("sku");
        // The expected total is 2 × 3.5 = 7, formatted with DecimalUtil so that it matches the
        // app's text.
        assertTrue(sku, sku.contains("无码商品") && sku.contains("x2件") && sku.contains(DecimalUtil.INSTANCE.format(7f)));

        order.addPay(new PayMethod("现金", 7f));
        order.change_price = 3f;
        // Cash of 7 is paid and the change of 3 is set on the order directly before the finish
        // task runs.
        new OrderFinishTask(order).go();
        assertTrue(IotWait.runUntil(() -> page("payResult") != null, 10000));
        String result = page("payResult");
        // The params hold JSON as an escaped string, hence the backslash-quote sequences in the
        // expected text.
        assertTrue(result, result.contains("\\\"changeAmount\\\":\\\"" + DecimalUtil.INSTANCE.format(3f)));
    }

    /** On a T1 mini the cart's unpaid amount goes to the built-in LCD through the woyou service. */
    @Test
    public void t1MiniLcdFollowsCart() throws Exception {
        WoyouDevice device = RegisterHost.woyou();
        ShadowSystemProperties.override("ro.sunmi.serial", "TM01D99A00001");
        // The cached serial is cleared so that DeviceUtil reads the overridden property; the
        // finally block clears it again for later tests.
        ReflectionHelpers.setStaticField(DeviceUtil.class, "sn", null);
        try {
            Order order = new Order();
            for (float price : new float[]{3.5f, 2f}) {
                OrderPro pro = new OrderPro();
                pro.proid = "0";
                pro.name = "无码商品";
                pro.num = 1f;
                pro.price = pro.original_price = price;
                order.prolist.add(pro);
                ViceScreenManager.getInstance().showMenuT1(order);
                // Idling runs the display steps posted after each showMenuT1, so each one is sent
                // before the next line is added.
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> shown = device.lcdTexts();
            // After the 3.5 and 2 lines are added, the last LCD text must be "¥" followed by the
            // unpaid 5.5.
            assertEquals("¥" + order.getUnpaidPrice(), shown.get(shown.size() - 1));
            assertEquals(5.5f, order.getUnpaidPrice(), 0.001);
        } finally {
            ReflectionHelpers.setStaticField(DeviceUtil.class, "sn", null);
        }
    }

    /** MainAct takes ads that have full-screen pictures and no half-screen list for the second screen. */
    @Test
    public void adsWithoutHalfScreenPicturesAreTaken() throws Exception {
        backend.login();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        GetAdListResult ads = new GetAdListResult();
        ads.setPic(Collections.singletonList("http://127.0.0.1/ad.png"));
        // The ad result holds only the full-screen picture list, and the method is private, so it
        // is called by reflection with an explicit parameter type.
        ReflectionHelpers.callInstanceMethod(main, "loadSuccessAd",
                ReflectionHelpers.ClassParameter.from(GetAdListResult.class, ads));
        assertEquals(ads.getPic(), ReflectionHelpers.getField(main, "mAdUrlList"));
    }

    /** The params of the last page of that name the display app was asked to show. */
    private static String page(String name) {
        String found = null;
        for (Bundle b : BPaaSService.shown()) {
            // Only show operations count; a later match replaces an earlier one, so the last
            // request wins, and null means none was found.
            if (name.equals(b.getString("page")) && "show".equals(b.getString("operateType"))) found = b.getString("params");
        }
        return found;
    }

    private static boolean logged(String cause) {
        for (PostLogRequest request : LOGClient.received()) {
            for (Log log : request.mlogGroup.getLogs()) {
                // Returns at the first log carrying the cause, in any received request.
                if (cause.equals(log.GetContent().get("cause"))) return true;
            }
        }
        return false;
    }
}
