package com.alipay.iot.sdk.datadriver;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;

import java.util.List;

/**
 * Contract for reporting transaction and cloud-model data. In the shown implementation every
 * method returns 0 as soon as the work is queued, or -1 for a scope outside 1..2, so the result
 * does not reflect delivery.
 */
public interface DataDriverAPI extends IoTAPI {

    class ModelEntity {
        public String key;

        public String value;

        /**
         * Defaults to 2 unless the caller sets it, and is forwarded unchanged as the entity status
         * in the scoped report.
         */
        public int status = 2;

    }

    /**
     * Each constant picks which of the four slots of the transaction record receives the reported
     * string. The other three slots are written as empty strings.
     */
    enum TransactionDataType {
        TransactionDataTypeTradeId,         // 交易号
        TransactionDataTypeQrCode,          // 品牌交易码
        TransactionDataTypeFToken,          // ft
        TransactionDataTypeBarCode          // 条码
    }

    /**
     * 交易数据上报
     *
     * @param transactionDataType 上报数据的类型
     * @param transactionData     合法的字符串
     * @return 0 表示成功，其他是失败。
     */
    @IoTTargetApi(minServiceVersion = "2.6.0")
    int dataDriverReportTransaction(TransactionDataType transactionDataType, String transactionData);

    /**
     * 云侧模型数据上报
     * <p>
     * 数据驱动收到后直接转一下上报给云端。
     *
     * @param modelName  模型名
     * @param modelId    模型 id
     * @param modelValue 模型数据
     * @return 0 表示成功，其他是失败
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    int dataDriverReportCloudModel(String modelName, String modelId, String modelValue);

    /**
     * 上报网关设备信息
     *
     * @param deviceType 主设备类型
     * @param meshInfo   组网信息
     * @return 0 表示成功，其他是失败
     */
    @IoTTargetApi(minServiceVersion = "2.9.2", maxServiceVersion = "3.0.0")
    int dataDriverReportMeshInfo(MasterDeviceType deviceType, String meshInfo);

    /**
     * The code field is never read by the shown implementation. Mesh reports send ordinal(), which
     * matches code only while the constants stay in this order, for example TYPE_POS ordinal 2
     * with code 2.
     */
    enum MasterDeviceType {
        TYPE_UNKNOWN(0),         //未知设备
        TYPE_DRAGONFLY(1),       //蜻蜓点餐
        TYPE_POS(2);            //POS

        private int code;

        /**
         * The constant order must keep ordinal equal to code, since reordering would silently
         * change the value sent for mesh info.
         */
        private MasterDeviceType(int code) {
            this.code = code;
        }
    }

    /**
     * 数据驱动上报
     * <p>
     * 数据驱动收到后直接转一下上报给云端。
     *
     * @param modelId 模型 id
     * @param dataList named, values pair
     * @return 0 表示成功，其他是失败
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    int dataDriverReportCloudModel(String modelId, List<? extends ModelEntity> dataList);

    /**
     * 数据驱动上报
     * <p>
     * 数据驱动收到后直接转一下上报给云端。
     *
     * @param modelId 模型 id
     * @param data    named, value pair
     * @return 0 表示成功，其他是失败
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    int dataDriverReportCloudModel(String modelId, ModelEntity data);

    /**
     * 数据驱动上报
     * <p>
     * 数据驱动收到后直接转一下上报给云端。
     *
     * @param modelId   模型 id
     * @param scope     数据上报范围，取值 1 或 2
     * @param namedList named, values pair
     * @return 0 表示成功，其他是失败
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    int dataDriverReportCloudModel(String modelId, int scope, List<? extends ModelEntity> namedList);

    /**
     * 数据驱动上报
     * <p>
     * 数据驱动收到后直接转一下上报给云端。
     *
     * @param modelId  模型 id
     * @param scope    数据上报范围，取值 1 或 2
     * @param named    named, value pair
     * @return 0 表示成功，其他是失败
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    int dataDriverReportCloudModel(String modelId, int scope, ModelEntity named);

}
