/*
 * Defines the over-the-air update contract for this SDK. An app registers a package with its
 * version, storage path, digest, decrypt key and an OTAUpdateCallback. When an update arrives, it
 * receives an UpdateInfo and answers with an OTAInstallType that picks how to install. UpdateInfo
 * is built from the protobuf OtaPb.UpdateInfo carried over IPC. OTAGlobalUpdateCallback receives
 * change notices independent of any single registration. Each method carries an IoTTargetApi
 * annotation naming the minimum service version it targets.
 */
package com.alipay.iot.sdk.ota;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.iot.service.proto.OtaPb;

public interface OTAAPI extends IoTAPI {
    /**
     * 安装类型枚举
     */
    enum OTAInstallType {
        /**
         * 使用系统安装器进行安装
         */
        SYSTEM_INTENT,
        /**
         * 采用设备管理器进行静默安装
         */
        PM_COMMAND,
        PACKAGE_MANAGER,
        /**
         * 由平台或当前组件决定
         */
        AUTO,
        /**
         * 手动安装
         */
        MANUAL,
    }

    /**
     * ota升级信息
     */
    class UpdateInfo {

        /**
         * 升级包名称
         */
        public String packageName;
        /**
         * 新包版本号
         */
        public String version;
        /**
         * 下载路径全路径
         */
        public String storePath;
        /**
         * 期望的摘要值
         */
        public String digest;
        /**
         * 下载的升级包的签名，用于校验
         */
        public String signature;
        /**
         * The key used to decrypt the package. toString masks it along with the signature, so
         * logging an UpdateInfo does not show its value.
         */
        public String decryptKey;
        /**
         * Set from the message's integer reset field: 0 gives false, and any nonzero value such as
         * 1 or 2 gives true.
         */
        public boolean reset;
        /**
         * The silentType and performMode integers are copied as raw numbers, with no range check
         * in this class.
         */
        public int silentType;
        public int performMode;
        /**
         * The tip title and text are copied verbatim from the message.
         */
        public String tipsTitle;
        public String tipsText;
        /**
         * 任务ID
         */
        public String taskId;
        /**
         * 任务启动时间
         */
        public long startTimestamp;
        /**
         * 升级包大小
         */
        public long packageSize;
        /**
         * 文件下载地址，为空时置为null
         */
        public String downloadUrl;
        /**
         * ota升级时机
         */
        public int upgradeTiming;
        /**
         * OTA升级包类型
         */
        public String otaInfoType;
        /**
         * OTA升级包运行环境
         */
        public String runtime;


        public UpdateInfo() {
        }

        /**
         * Copies each field one-to-one from the IPC message, with two conversions: the integer
         * reset becomes a boolean, and an empty downloadUrl becomes null.
         */
        public UpdateInfo(OtaPb.UpdateInfo ipcUpdateInfo) {
            this.packageName = ipcUpdateInfo.getPackageName();
            this.version = ipcUpdateInfo.getVersion();
            this.storePath = ipcUpdateInfo.getStorePath();

            this.digest = ipcUpdateInfo.getDigest();
            this.signature = ipcUpdateInfo.getSignature();
            this.decryptKey = ipcUpdateInfo.getDecryptKey();
            this.reset = ipcUpdateInfo.getReset() != 0;
            this.silentType = ipcUpdateInfo.getSilentType();
            this.performMode = ipcUpdateInfo.getPerformMode();

            this.tipsTitle = ipcUpdateInfo.getTipsTitle();
            this.tipsText = ipcUpdateInfo.getTipsText();
            this.taskId = ipcUpdateInfo.getTaskId();
            this.startTimestamp = ipcUpdateInfo.getStartTimestamp();
            this.packageSize = ipcUpdateInfo.getPackageSize();
            this.downloadUrl = ipcUpdateInfo.getDownloadUrl();
            // An empty URL is normalized to null, so callers test a single case. A non-empty
            // string is kept as is.
            if (this.downloadUrl != null && this.downloadUrl.length() == 0) {
                downloadUrl = null;
            }

            // upgradeTiming is read from the message's getUpgradingTime field, whose name differs
            // from this field's.
            this.upgradeTiming = ipcUpdateInfo.getUpgradingTime();
            this.otaInfoType = ipcUpdateInfo.getOtaInfoType();
            this.runtime = ipcUpdateInfo.getRuntime();
        }

        /**
         * Prints every field in declaration order. digest is shown in full, while signature and
         * decryptKey print "***" when set and "null" when not.
         */
        @Override
        public String toString() {
            return "UpdateInfo[packageName: " + packageName
                    + ",version: " + version
                    + ",storePath: " + storePath

                    + ",digest: " + digest
                    + ",signature: " + (signature != null ? "***" : null)
                    + ",decryptKey: " + (decryptKey != null ? "***" : null)
                    + ",reset: " + reset
                    + ",silentType: " + silentType
                    + ",performMode: " + performMode

                    + ",tipsTitle: " + tipsTitle
                    + ",tipsText: " + tipsText
                    + ",taskId: " + taskId
                    + ",startTimestamp: " + startTimestamp
                    + ",packageSize: " + packageSize

                    + ",downloadUrl: " + downloadUrl
                    + ",upgradeTiming: " + upgradeTiming
                    + ",otaInfoType: " + otaInfoType
                    + ",runtime: " + runtime
                    + "]";
        }
    }


    /**
     * 每次调用register都需要提供一个Callback实例，用于接收升级回调
     */
    interface OTAUpdateCallback {
        /**
         * 收到升级信息时回调
         *
         * @param ipcUpdateInfo 升级信息
         * @return 期望的安装策略
         */
        public OTAInstallType handleUpdate(UpdateInfo ipcUpdateInfo);

        /**
         * Receives the same UpdateInfo type as handleUpdate, but returns nothing, so it cannot
         * choose an install type.
         */
        public void handleUpdateBeforeDownload(UpdateInfo ipcUpdateInfo);
    }

    /**
     * A single global listener, registered through registerOtaGlobalNotification rather than
     * through register, so it is not tied to one package registration. Its return value is the
     * install type the app wants.
     */
    public interface OTAGlobalUpdateCallback {
        /**
         * 当ota信息或者下载状态发生变化时回调给应用
         *
         * @param ipcUpdateInfo 升级信息
         * @return 期望的安装策略
         */
        OTAInstallType onOtaUpdateChanged(UpdateInfo ipcUpdateInfo);
    }

    /**
     * 注册升级包
     *
     * @param packageName        升级包名称
     * @param version            新包版本号
     * @param storePath          下载路径全路径
     * @param digest             期望的摘要值
     * @param reset              是否应用新包后复位系统
     * @param decryptKey         升级包解密key
     * @param oTAUpdateCallback  升级回调
     * @return 注册结果
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public int register(String packageName, String version, String storePath,
                        String digest, boolean reset, String decryptKey, OTAUpdateCallback oTAUpdateCallback);

    /**
     * Returns an int result. Like installUpdate() and registerOtaGlobalNotification, it is
     * annotated with minimum service version 2.9.0, while the register family uses 2.2.3.
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    public int checkOtaExecuteUpdate();

    /**
     * 安装升级
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    public void installUpdate();


    /**
     * Takes the callback that receives every change to update info or download state.
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    public void registerOtaGlobalNotification(OTAGlobalUpdateCallback ipcCallback);

    /**
     * 当需要升级包的时候，发出此查询
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void checkUpdate();

    /**
     * 设置下载包的存放位置
     *
     * @param packageName 升级包名称
     * @param path        存放路径
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void setDownloadDir(String packageName, String path);

    /**
     * 将传来的升级包放入升级队列中
     *
     * @param packageName 升级包名称
     * @param installType 期望的安装策略
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void installUpdate(String packageName, OTAInstallType installType);

    /**
     * 事件通知
     *
     * @param ipcUpdateInfo 升级任务相关信息
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void sendFirmwareOtaStatus(FirmwareReportInfo ipcUpdateInfo);

    /**
     * 开启\关闭自动检查新版本
     *
     * @param packageName 升级包名称
     * @param autoUpdate  是否自动检查新版本
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void setAutoUpdate(String packageName, boolean autoUpdate);

    /**
     * 注销升级包
     *
     * @param packageName 升级包名称
     * @param version     版本号
     * @return 注销结果
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public int unregister(String packageName, String version);

    /**
     * 开启、关闭更新通知，APP将收到通知回调，以判断是否需要升级。
     *
     * @param packageName 升级包名称
     * @param notifyUpdate true：开启, false：关闭
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void setNotifyUpdate(String packageName, boolean notifyUpdate);
}
