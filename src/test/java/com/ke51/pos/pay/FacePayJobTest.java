package com.ke51.pos.pay;

import static com.ke51.pos.pay.PayTestSupport.await;
import static com.ke51.pos.pay.PayTestSupport.cartOfTwo;
import static com.ke51.pos.pay.PayTestSupport.openPayAct;
import static com.ke51.pos.pay.PayTestSupport.storedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IBPaaSCallback;
import com.alipay.iot.bpaas.api.service.IInitCallback;
import com.alipay.iot.bpaas.app.BPaaSService;
import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;
import com.alipay.zoloz.smile2pay.feature.ParcelFeatureInfo;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.testutil.BackendRule;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.view.act.PayAct;
import com.ke51.pos.view.widget.dialog.QRCodePayDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

/**
 * Face pay on the IoT customer display: PayAct asks BpsUtils for a face verify, the BPaaS
 * stand-in answers with the payer's payment code once a face is presented, and Gather charges it
 * on the backend stand-in; a code scanned while the display waits for a face pays instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FacePayJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        PayTestSupport.login();
        // What the IoT SDK's init callback runs once the SDK has started.
        BpsUtils.get().init();
    }

    /** The first face verify the display was asked for from the from-th page request on. */
    private static Bundle faceVerify(int from) {
        List<Bundle> shown = BPaaSService.shown();
        for (Bundle page : shown.subList(from, shown.size())) {
            if ("faceVerify".equals(page.getString("page")) && "verify".equals(page.getString("operateType"))) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void faceVerifiedOnTheCustomerDisplayPaysTheOrder() throws Exception {
        Store store = backend.store();
        cartOfTwo(store);
        int from = BPaaSService.shown().size();
        payByCode(openPayAct(new Intent()));
        // the payer shows a face to the customer display's camera once it asks for one
        await(BPaaSService::presentFace);

        await(() -> storedOrder(store) != null);
        Bundle verify = faceVerify(from);
        assertNotNull(verify);
        assertEquals("7.50", JSON.parseObject(verify.getString("params")).getString("amount"));
        Store.Order order = storedOrder(store);
        assertEquals(7.50, order.paid, 0.001);
        assertTrue(order.pay_method, order.pay_method.contains("支付宝"));
        // the till's order statistics (订单统计) count it as face-paid
        assertEquals(1, HttpApi.INSTANCE.tp5Api().todayStat(new HashMap<>()).execute().body().getResult().getFacePayCount());
    }

    /** The pay screen's 刷码支付 for the whole 7.50, which asks the display for a face as well. */
    private static void payByCode(PayAct act) {
        act.r().tvCurPayMethod.setText("刷码支付");
        act.r().tvInputPrice.setText("7.50");
        act.prePay("刷码支付", true);
    }

    @Test
    public void aCodeScannedWhileTheDisplayWaitsForAFacePaysByCode() throws Exception {
        Store store = backend.store();
        cartOfTwo(store);
        int from = BPaaSService.shown().size();
        payByCode(openPayAct(new Intent()));
        await(() -> faceVerify(from) != null);

        ((QRCodePayDialog) ShadowDialog.getLatestDialog()).onScanSucceed("134567890123456780");
        await(() -> storedOrder(store) != null);
        Store.Order order = storedOrder(store);
        assertEquals(7.50, order.paid, 0.001);
        assertTrue(order.pay_method, order.pay_method.contains("微信支付"));
        // the scan ended the face verify (the app popped its page): no face pays any more
        assertFalse(BPaaSService.presentFace());
    }

    /** A service's binder as another app's process hands it over: no local interface, only transact. */
    private static IBinder remote(Binder service) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void theBpaasAppsServiceIsCalledAcrossProcesses() throws Exception {
        IBPaaSService2 service = IBPaaSService2.Stub.asInterface(remote(BPaaSService.newBinder()));
        Bundle extInfo = new Bundle();
        extInfo.putString("appId", "remote");
        String[] answers = new String[2];
        service.init(extInfo, new IInitCallback.Stub() {
            @Override
            public void onSuccess() {
                answers[0] = "inited";
            }

            @Override
            public void onFail(String subCode, String errorMessage) {
                answers[0] = subCode;
            }
        });
        service.invoke("remote", "booth", null, new Bundle(), new IBPaaSCallback.Stub() {
            @Override
            public void onResponse(Bundle response) {
                answers[1] = BPaaSResponse.fromBundle(response).getSubMsg();
            }

            @Override
            public void onEvent(String eventId, String params, Bundle data) {
            }
        });
        assertEquals("inited", answers[0]);
        assertEquals("no component booth", answers[1]);
    }

    @Test
    public void theSmileAppsFaceServiceIsCalledAcrossProcesses() throws Exception {
        ISmile2PayService.Stub face = new ISmile2PayService.Stub() {
            @Override
            public void verify(String zimId, Map params, IFeatureCallback callback) throws RemoteException {
                Map<String, Object> result = new HashMap<>();
                result.put("code", 1000);
                result.put("ftoken", zimId + "-" + params.get("smileMode"));
                callback.onResponse(result);
            }

            @Override
            public String getMetaInfo(Map params) {
                return null;
            }

            @Override
            public void loadFeature(String uri, ParcelFeatureInfo info, IFeatureCallback callback) {
            }

            @Override
            public void releaseFeature(String name, IFeatureCallback callback) {
            }

            @Override
            public void insertFeature(String uri, ParcelFeatureInfo info, IFeatureCallback callback) {
            }

            @Override
            public void removeFeature(String name, List<String> userIdList, IFeatureCallback callback) {
            }

            @Override
            public void setFeatureOrder(List<String> orderList, IFeatureCallback callback) {
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("smileMode", "1");
        Object[] ftoken = new Object[1];
        ISmile2PayService.Stub.asInterface(remote(face)).verify("zim1", params, new IFeatureCallback.Stub() {
            @Override
            public void onResponse(Map resultMap) {
                ftoken[0] = resultMap.get("ftoken");
            }

            @Override
            public void onEvent(int what, String detailInfo) {
            }
        });
        assertEquals("zim1-1", ftoken[0]);
    }
}
