package com.ke51.pos.module.hardware.vice;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.iot.bpaas.app.BPaaSService;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.standin.IotStandIns;
import com.ke51.pos.standin.ShadowIotSdkClient;
import com.ke51.pos.task.runnable.OrderFinishTask;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.OrderManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 21: with this app's IoT display scheme, the customer display follows the cart (what PayAct
 * and CashFrag call) and then shows the pay's result (OrderFinishTask), through the BPaaS display app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIotSdkClient.ShadowAPIManager.class,
        ShadowIotSdkClient.ShadowIpcClientAPIImpl.class, ShadowIotSdkClient.ShadowInspectAPIImpl.class})
public class ViceScreenManagerTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void customerDisplayFollowsCartThenPay() throws Exception {
        IotStandIns.install(RuntimeEnvironment.getApplication());
        backend.login();
        DbManager.INSTANCE.initByShopId(BackendRule.SHOP_ID);
        assertTrue(IotStandIns.runUntil(() -> logged("BPaaSApiInitSuc"), 40000));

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
        assertTrue(IotStandIns.runUntil(() -> page("sku") != null, 10000));
        String sku = page("sku");
        assertTrue(sku, sku.contains("无码商品") && sku.contains("x2件") && sku.contains(DecimalUtil.INSTANCE.format(7f)));

        order.addPay(new PayMethod("现金", 7f));
        order.change_price = 3f;
        new OrderFinishTask(order).go();
        assertTrue(IotStandIns.runUntil(() -> page("payResult") != null, 10000));
        String result = page("payResult");
        assertTrue(result, result.contains("\\\"changeAmount\\\":\\\"" + DecimalUtil.INSTANCE.format(3f)));
    }

    /** The params of the last page of that name the display app was asked to show. */
    private static String page(String name) {
        String found = null;
        for (Bundle b : BPaaSService.shown()) {
            if (name.equals(b.getString("page")) && "show".equals(b.getString("operateType"))) found = b.getString("params");
        }
        return found;
    }

    private static boolean logged(String cause) {
        for (PostLogRequest request : LOGClient.received()) {
            for (Log log : request.mlogGroup.getLogs()) {
                if (cause.equals(log.GetContent().get("cause"))) return true;
            }
        }
        return false;
    }
}
