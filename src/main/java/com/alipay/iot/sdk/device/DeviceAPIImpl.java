/*
 * Answers device identity and configuration queries with synchronous IPC calls to a device-manager
 * service, through the client held by APIManager. Most getters send a named call with no request
 * body, log the protobuf response and return its rv field. The config getters share
 * getConfigParam, which sends a keyed request through NanoIpcCallWithPb. Only the three reflection
 * exceptions are caught, and then getters return null (or 0 for status). Any other exception,
 * including the one from a missing IPC client, reaches the caller. initialize stores the Context
 * that disconnectMqtt needs, and finallize clears it.
 */
package com.alipay.iot.sdk.device;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.GetApdidToken;
import com.alipay.iot.service.proto.GetBiztid;
import com.alipay.iot.service.proto.GetIotDid;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.GetStatus;
import com.alipay.iot.service.proto.IotXdmDisconnectMqttPb;

import java.lang.reflect.InvocationTargetException;

public class DeviceAPIImpl implements DeviceAPI {
    private static final String TAG = "Device API";
    /**
     * Set by initialize and cleared by finallize; only disconnectMqtt reads it, so that call needs
     * initialize first.
     */
    private Context context;

    /**
     * Only the context is kept; the sn argument is not used.
     */
    @Override
    public void initialize(Context ctx, String sn) {
        context = ctx;
    }

    @Override
    public void finallize() {
        context = null;
    }

    // 硬件id, 用于唯一标识一台设备的硬件id
    @Override
    public String getDeviceId() {
        // Fetched on every call rather than cached, so it reflects whatever client APIManager
        // holds at that moment.
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        try {
            // The request is null: the call name alone selects the query, and the response class
            // tells the client how to parse the reply.
            GetBiztid.XDeviceManagerGetBiztidResp resp = (GetBiztid.XDeviceManagerGetBiztidResp)
                    clientAPI.IpcCallWithPb("xdevice_manager_get_biztid", null,
                            GetBiztid.XDeviceManagerGetBiztidResp.class);
            if (null != resp) {
                Log.d(TAG, resp.toString());
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null covers both a caught reflection exception and a call that produced no response.
        return null;
    }

    @Override
    public String getDeviceSn() {
        // Same pattern as getDeviceId, with its own call name and response type.
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        try {
            GetSn.XDeviceManagerGetSnResp resp = (GetSn.XDeviceManagerGetSnResp)
                    clientAPI.IpcCallWithPb("xdevice_manager_get_sn", null,
                            GetSn.XDeviceManagerGetSnResp.class);
            if (null != resp) {
                Log.d(TAG, resp.toString());
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getApdidToken() {
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        try {
            GetApdidToken.XDeviceManagerGetApdidTokenResp resp = (GetApdidToken.XDeviceManagerGetApdidTokenResp)
                    clientAPI.IpcCallWithPb("xdevice_manager_get_apdidtoken", null,
                            GetApdidToken.XDeviceManagerGetApdidTokenResp.class);
            if (null != resp) {
                Log.d(TAG, resp.toString());
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getDeviceStatus() {
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        try {
            GetStatus.XDeviceManagerGetStatusResp resp = (GetStatus.XDeviceManagerGetStatusResp)
                    clientAPI.IpcCallWithPb("xdevice_manager_get_status", null,
                            GetStatus.XDeviceManagerGetStatusResp.class);
            if (null != resp) {
                Log.d(TAG, resp.toString());
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A failure and an absent response both return 0, so callers cannot tell them apart from a
        // real status of 0.
        return 0;
    }

    /**
     * Short keys sent in config-param queries; each public config getter below passes exactly one
     * of them.
     */
    private static final String CONFIG_PARAM_KEY_APPID = "apid";
    private static final String CONFIG_PARAM_KEY_SUPPLIER_NO = "spno";
    private static final String CONFIG_PARAM_KEY_APP_ITEM_ID = "apii";
    private static final String CONFIG_PARAM_KEY_SDK_VERSION = "apvn";

    @Override
    public String getProductKey() {
        return getConfigParam(CONFIG_PARAM_KEY_APPID);
    }

    /**
     * Unlike the other queries, this sends a request body holding the key and uses
     * NanoIpcCallWithPb, whose typed result needs no cast, with 2000 passed as its last argument.
     * It returns the response's value field, or null when there is no response or a reflection
     * exception is caught.
     */
    private String getConfigParam(String key) {
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        try {
            ConfigParam.GetConfigParamReq req = ConfigParam.GetConfigParamReq.newBuilder().setKey(key).build();

            ConfigParam.GetConfigParamResp resp = clientAPI
                    .NanoIpcCallWithPb("xdevice_manager_get_config_param",
                            req, ConfigParam.GetConfigParamResp.class, 2000);
            if (null != resp) {
                Log.d(TAG, resp.toString());
                return resp.getValue();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getSupplierId() {
        return getConfigParam(CONFIG_PARAM_KEY_SUPPLIER_NO);
    }

    @Override
    public String getItemId() {
        return getConfigParam(CONFIG_PARAM_KEY_APP_ITEM_ID);
    }

    @Override
    public String getIoTSDKVersion() {
        return getConfigParam(CONFIG_PARAM_KEY_SDK_VERSION);
    }


    /**
     * Same null-request pattern as the other identity getters, returning rv or null.
     */
    @Override
    public String getIotDid() {
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        try {
            GetIotDid.XDeviceManagerGetIotDidResp resp = (GetIotDid.XDeviceManagerGetIotDidResp)
                    clientAPI.IpcCallWithPb("xdevice_manager_get_iotdid", null,
                            GetIotDid.XDeviceManagerGetIotDidResp.class);
            if (null != resp) {
                Log.d(TAG, resp.toString());
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void disconnectMqtt() {
        try {
            // The disconnect is only requested when the signature check on the stored context
            // passes; otherwise it logs and returns without any IPC call.
            if (!DetectionIotSystem.hasValidQingtingSinagure(context)) {
                Log.d(TAG, "!DetectionIotSystem.hasValidQingtingSinagure(context)");
                return;
            }
            // The request carries no data beyond its dummy field, set to 0.
            IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttReq req = IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttReq.newBuilder().setDummy(0).build();
            // The response is discarded, so the caller learns nothing of the outcome. The client
            // is not null-checked, so a missing client throws past these catches.
            APIManager.getInstance().getIpcClientAPI()
                    .NanoIpcCallWithPb("xdevice_manager_disconnect_mqtt",
                            req, IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttRes.class, 2000);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
