package com.ke51.pos.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.shell.SdkService;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.ke51.pos.testutil.IotWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App start with the IoT scheme on: App.onCreate -> IotSignUtils.init -> APIManager.initialize,
 * which finds the register's IoT apps, binds the IoT service, finds no device id (activation is
 * the platform's) and still initialises BPaaS through BpsUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class IotStartTest {

    /**
     * Searches every posted request and log for a cause field that matches.
     */
    private static boolean logged(String cause) {
        for (PostLogRequest request : LOGClient.received()) {
            for (Log log : request.mlogGroup.getLogs()) {
                if (cause.equals(log.GetContent().get("cause"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void appStartInitialisesIotSdkThenBpaasAgainstTheStandIns() throws Exception {
        // The start path below runs only with the IoT scheme on, so this guards the build setting.
        assertTrue(com.ke51.pos.base.Config.IOT_VICE_SCHEME);
        // 40 s leaves room for the SDK's 10 s environment check as well as the BPaaS start.
        assertTrue(IotWait.runUntil(() -> logged("BPaaSApiInitSuc"), 40000));

        assertTrue(SdkService.calls().contains("xdevice_manager_get_biztid"));
        assertFalse(APIManager.getInstance().getIsActivated());
        // SDK init fails on an unactivated register, yet the BPaaS init above still succeeded.
        assertTrue(logged("IOT_SDK初始化失败"));
    }
}
