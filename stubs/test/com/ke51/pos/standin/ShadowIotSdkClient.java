package com.ke51.pos.standin;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.inspect.InspectAPIImpl;
import com.alipay.iot.sdk.ipc.IpcClientAPIImpl;
import com.alipay.iot.service.shell.SdkService;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native IoT SDK client library (libIoTSdkClientJni): it keeps the environment
 * and reports it is given, and carries IPC calls to the IoT service stand-in (SdkService).
 */
public class ShadowIotSdkClient {
    public static final List<String> REPORTS = new ArrayList<>();

    @Implements(APIManager.class)
    public static class ShadowAPIManager {
        @Implementation
        protected void nativeInitEnv(String basePath, String runtimePath, String logPath, String clientInfo) {
            REPORTS.add("env:" + clientInfo);
        }

        @Implementation
        protected void nativeInitSdk(String isvId, String serialNo) {
            REPORTS.add("sdk:" + isvId);
        }

        @Implementation
        protected void nativeUninitSdk() {
        }

        @Implementation
        protected void nativeMdapReport(String category, String key, String value) {
            REPORTS.add(category + ":" + key + "=" + value);
        }
    }

    @Implements(IpcClientAPIImpl.class)
    public static class ShadowIpcClientAPIImpl {
        /**
         * Both call kinds go to SdkService.answer in the same process, and the nano call's timeout
         * is ignored.
         */
        @Implementation
        protected byte[] nativeRpcCall(String service, byte[] req) {
            return SdkService.answer(service, req);
        }

        @Implementation
        protected byte[] nativeNanoIpcCall(String service, byte[] req, int timeout) {
            return SdkService.answer(service, req);
        }

        @Implementation
        protected boolean nativeSubscribeIpcMsg(String service,
                @ClassName("com.alipay.iot.sdk.ipc.IpcClientAPIImpl$IpcSubscribeCallbackInternal") Object callback) {
            // Every subscription fails and the callback is dropped, so no pushed message ever
            // arrives.
            return false;
        }

        @Implementation
        protected void nativeUnsubscribeIpcMsg(String msgName) {
        }
    }

    @Implements(InspectAPIImpl.class)
    public static class ShadowInspectAPIImpl {
        @Implementation
        protected static void nativeInitInspect() {
        }

        @Implementation
        protected static void nativeReport(String state, String value) {
            REPORTS.add("inspect:" + state + "=" + value);
        }

        @Implementation
        protected static void nativeUninitInspect() {
        }
    }
}
