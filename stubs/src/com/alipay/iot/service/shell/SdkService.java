// Stand-in for the device's IoT service app (package com.alipay.iot.service) and the IPC that its
// native client library carries: it answers the device-manager calls from its own state. Device
// activation is the platform's: this service holds no device id, so the SDK finds none.
package com.alipay.iot.service.shell;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.master.updater.bean.OTAExecuteLog;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.GetBiztid;
import com.alipay.iot.service.proto.GetIotDid;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.GetStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkService extends Service {
    /** The service's config, by the short keys the SDK asks for. */
    private static final Map<String, String> CONFIG = new LinkedHashMap<>();
    private static final List<String> CALLS = new ArrayList<>();
    private static final List<OTAExecuteLog> OTA_LOGS = new ArrayList<>();

    static {
        CONFIG.put("apvn", "3.3.6");
        CONFIG.put("spno", "");
        CONFIG.put("apid", "");
        CONFIG.put("apii", "");
    }

    /** The device's serial number; empty until the platform provisions one. */
    private static String sSerial = "";

    /** Answers one IPC call; null when the service has no such call. */
    public static synchronized byte[] answer(String service, byte[] request) {
        CALLS.add(service);
        try {
            switch (service) {
                case "xdevice_manager_get_biztid":
                    return GetBiztid.XDeviceManagerGetBiztidResp.newBuilder().setRv("").build().toByteArray();
                case "xdevice_manager_get_iotdid":
                    return GetIotDid.XDeviceManagerGetIotDidResp.newBuilder().setRv("").build().toByteArray();
                case "xdevice_manager_get_sn":
                    return GetSn.XDeviceManagerGetSnResp.newBuilder().setRv(sSerial).build().toByteArray();
                case "xdevice_manager_get_status":
                    // 0: not activated.
                    return GetStatus.XDeviceManagerGetStatusResp.newBuilder().setRv(0).build().toByteArray();
                case "xdevice_manager_get_config_param": {
                    String key = ConfigParam.GetConfigParamReq.parseFrom(request).getKey();
                    String value = CONFIG.get(key);
                    return value == null ? null : ConfigParam.GetConfigParamResp.newBuilder().setValue(value).build().toByteArray();
                }
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The IPC calls received so far, in order. */
    public static synchronized List<String> calls() {
        return new ArrayList<>(CALLS);
    }

    public static IWorker2ServiceInterface.Stub newBinder() {
        return new IWorker2ServiceInterface.Stub() {
            @Override
            public boolean isServiceInitSuccess() {
                return true;
            }

            @Override
            public boolean shouldInstallOTANow(String binaryType, String version) {
                return false;
            }

            @Override
            public void transferOTAExecuteLog(OTAExecuteLog log) {
                synchronized (SdkService.class) {
                    OTA_LOGS.add(log);
                }
            }

            @Override
            public IBinder queryBinder(int binderType) throws RemoteException {
                return null;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return newBinder();
    }
}
