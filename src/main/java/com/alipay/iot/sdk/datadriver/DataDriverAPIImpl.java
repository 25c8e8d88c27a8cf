/*
 * Turns data-driver reports into calls to a device service. Transaction data goes to the
 * Collection helpers on the calling thread. Model and mesh reports are built into protobuf
 * requests and sent over IPC by tasks on a shared six-thread pool. Those asynchronous methods
 * return 0 as soon as the task is queued, so the result says nothing about whether the IPC call
 * ran or succeeded, and failures there are only printed. The scope-less and single-entity model
 * overloads all funnel into the scoped list overload, which alone validates scope.
 */
package com.alipay.iot.sdk.datadriver;

import android.content.Context;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.service.proto.CloudDevice;
import com.alipay.iot.service.proto.CloudDevice2;
import com.alipay.iot.service.proto.CloudDeviceMeshInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataDriverAPIImpl implements DataDriverAPI {
    /**
     * Shared by every asynchronous report; with a fixed size of 6, extra reports wait in the
     * pool's queue rather than starting new threads.
     */
    private ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(6);

    /**
     * Nothing to set up here; each report task looks up the IPC client afresh when it runs.
     */
    @Override
    public void initialize(Context ctx, String sn) {
    }

    @Override
    public void finallize() {
    }

    @Override
    public int dataDriverReportTransaction(TransactionDataType transactionDataType, String transactionData) {

        // Each type fills exactly one of the four positional string arguments and leaves the other
        // three empty, e.g. a QR code lands in the second slot. A null type throws
        // NullPointerException from the switch before anything is written.
        switch (transactionDataType) {
            case TransactionDataTypeTradeId: {
                Collection.WriteTransactionData(transactionData, "", "", "");
                break;
            }
            case TransactionDataTypeQrCode: {
                Collection.WriteTransactionData("", transactionData, "", "");
                break;
            }
            case TransactionDataTypeFToken: {
                Collection.WriteTransactionData("", "", transactionData, "");
                break;
            }
            case TransactionDataTypeBarCode: {
                Collection.WriteTransactionData("", "", "", transactionData);
                break;
            }
            default:
                break;
        }
        // The returned status comes only from this type-plus-data call, not from the positional
        // write above.
        return Collection.WriteTransactionData(transactionDataType, transactionData);
    }

    @Override
    public int dataDriverReportCloudModel(String modelName, String modelId, String modelValue) {
        // Runs off the caller's thread; the three string parameters are captured by the task, so
        // they must stay effectively final.
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                IpcClientAPI ipcClientAPI = APIManager.getInstance().getIpcClientAPI();
                // With no IPC client the report is silently dropped, and the caller has already
                // been told 0.
                if (ipcClientAPI == null) {
                    return;
                }
                final String funcname = "ipcCloudDeviceUpdateModel";
                final CloudDevice.CloudDeviceModelReq.Builder cloudDeviceBuilder = CloudDevice.CloudDeviceModelReq.newBuilder();
                cloudDeviceBuilder.setModelName(modelName);
                cloudDeviceBuilder.setModelId(modelId);
                cloudDeviceBuilder.setModelValue(modelValue);
                try {
                    // The response is not inspected; only a thrown exception is noticed, and it is
                    // just printed.
                    CloudDevice.CloudDeviceModelRsp resp = (CloudDevice.CloudDeviceModelRsp) ipcClientAPI.IpcCallWithPb(funcname, cloudDeviceBuilder.build(), CloudDevice.CloudDeviceModelRsp.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Returned right after queuing, before the IPC call happens.
        return 0;
    }

    @Override
    public int dataDriverReportMeshInfo(MasterDeviceType deviceType, String dataInfo){
        final MasterDeviceType type = deviceType;
        final String value = dataInfo;
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                    IpcClientAPI ipcClientAPI = APIManager.getInstance().getIpcClientAPI();
                    if (ipcClientAPI == null) {
                        return;
                    }
                    final String funcname = "ipcCloudDeviceMeshInfo";
                    final CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.Builder cloudDeviceBuilder = CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.newBuilder();
                    // Sends the enum's ordinal, not its code field; for the declared constants
                    // both are 0, 1 and 2. A null deviceType throws here inside the worker,
                    // outside the try, so the caller never sees it.
                    cloudDeviceBuilder.setMasterDeviceType(type.ordinal());
                    cloudDeviceBuilder.setMeshInfoValue(value);
                    try {
                        CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp resp = (CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp) ipcClientAPI.IpcCallWithPb(funcname, cloudDeviceBuilder.build(), CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            }
        });
        return 0;
    }

    // 上传的key均放在list中，list中的每一项表达的是key以及其对应的状态

    @Override
    public int dataDriverReportCloudModel(String modelId, List<? extends ModelEntity> dataList) {
        // Defaults scope to 1.
        return dataDriverReportCloudModel(modelId, 1, dataList);
    }

    @Override
    public int dataDriverReportCloudModel(String modelId, ModelEntity data) {
        return dataDriverReportCloudModel(modelId, 1, data);
    }

    @Override
    public int dataDriverReportCloudModel(String modelId, int scope, ModelEntity data) {
        // Wraps the single entity so it goes through the same validation and IPC path as a list;
        // scope is passed through unchanged.
        List<ModelEntity> dataList = new ArrayList<>();
        dataList.add(data);
        return dataDriverReportCloudModel(modelId, scope, dataList);
    }

    @Override
    public int dataDriverReportCloudModel(String modelId, int scope, List<? extends ModelEntity> dataList) {
        // Only scopes 1 and 2 are accepted; anything else, e.g. 3, returns -1 synchronously and
        // queues nothing.
        if (scope != 1 && scope != 2) {
            // Invalid scope value
            return -1;
        }
        final int type = scope;
        final String value = modelId;
        // The list is only read below, so viewing it as List<ModelEntity> adds nothing to it. It
        // is not copied: the worker iterates it later, so changes the caller makes after this
        // method returns may be seen.
        final List<ModelEntity> params = (List<ModelEntity>) dataList;
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                IpcClientAPI ipcClientAPI = APIManager.getInstance().getIpcClientAPI();
                if (ipcClientAPI == null) {
                    return;
                }
                final String funcname = "ipcCloudDeviceUpdateModel2";
                final CloudDevice2.CloudDeviceModelReq2.Builder cloudDeviceBuilder = CloudDevice2.CloudDeviceModelReq2.newBuilder();
                // The model id is sent in the request's model-name field.
                cloudDeviceBuilder.setModelName(value);
                cloudDeviceBuilder.setScope(type);
                // Each entity becomes one request entity carrying its key, value and status;
                // status is 2 unless the caller changed the ModelEntity default. A null list or
                // null element throws here, in the worker thread.
                for (ModelEntity data : params) {
                    com.alipay.iot.service.proto.CloudDevice2.CloudDeviceEntity2.Builder builder = com.alipay.iot.service.proto.CloudDevice2.CloudDeviceEntity2.newBuilder();
                    builder.setModelkey(data.key);
                    builder.setModelValue(data.value);
                    builder.setStatus(data.status);
                    cloudDeviceBuilder.addEntities(builder);
                }
                try {
                    CloudDevice2.CloudDeviceModelRsp2 resp = (CloudDevice2.CloudDeviceModelRsp2) ipcClientAPI.IpcCallWithPb(funcname, cloudDeviceBuilder.build(), CloudDevice2.CloudDeviceModelRsp2.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // 0 only means the task was queued.
        return 0;
    }

}
