/*
 * Keeps a table of registered firmware, keyed by name, with their callbacks, and registers each
 * firmware with the OTA API obtained from APIManager. Each registration passes the OTA API a
 * callback that looks up the firmware by the update's package name. It converts the update to a
 * FirmwareUpdateInfo and forwards it to that firmware's own callback, or else to the default
 * callback. The table and the default callback are shared by all registrations, and finallize
 * clears both. Unregistering finds the name by searching the table for the id, while status
 * reports go straight to the OTA API.
 */
package com.alipay.iot.sdk.firmware;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;
import com.alipay.iot.sdk.ota.OTAAPI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FirmwareAPIImpl implements FirmwareAPI {
    private static final String TAG = "FirmwareNewAPI_C";
    private FirmwareUpdateCallback mDefaultCallback;
    /**
     * Keyed by firmware name, not id, because OTA updates identify the firmware by package name;
     * registering again under the same name replaces the earlier entry.
     */
    private Map<String, FirmwareRegisterInfo> firmwareMap = new HashMap<>();

    /**
     * Flattens a Bundle into "key=value;" pairs, each followed by a semicolon, so {type=firmware}
     * gives "type=firmware;". A null bundle gives null and an empty one gives an empty string; a
     * value that is not a String is read as null and written as "null".
     */
    private String getExtraInfo(Bundle extraInfo) {
        if (extraInfo != null) {
            Set<String> keys = extraInfo.keySet();
            StringBuilder extraStrBuilder = new StringBuilder();
            for (String key : keys) {
                String value = extraInfo.getString(key);
                extraStrBuilder.append(key).append("=").append(value).append(";");
            }
            return extraStrBuilder.toString();
        }
        return null;
    }

    public int registerFirmware(String firmwareId, String firmwareName, String version, String storePath, final FirmwareUpdateCallback updateCallback) {
        // The entry is stored before the OTA registration, so it stays in the table even when
        // register returns an error or throws.
        FirmwareRegisterInfo registerInfo = new FirmwareRegisterInfo(firmwareId, firmwareName, version, updateCallback);
        firmwareMap.put(firmwareName, registerInfo);

        Bundle bundle = new Bundle();
        // The only extra info sent is this type marker, which flattens to "type=firmware;".
        bundle.putString("type", "firmware");
        String extraInfo = getExtraInfo(bundle);
        try{
            int ret = APIManager.getInstance().getOtaAPI().register(firmwareName, firmwareId, version, extraInfo, true, storePath, new OTAAPI.OTAUpdateCallback() {
                @Override
                public OTAAPI.OTAInstallType handleUpdate(OTAAPI.UpdateInfo updateInfo) {
                    Log.d(TAG, "handleUpdate updateInfo: " + updateInfo.toString());
                    // The package name is used as the table key, matching the name used at
                    // registration. A name with no entry, or an entry with a null callback, falls
                    // back to the default callback, and the update is dropped if no default is
                    // set.
                    if (updateInfo.packageName != null) {
                        FirmwareRegisterInfo registerInfo = firmwareMap.get(updateInfo.packageName);
                        if (registerInfo != null && registerInfo.callback != null) {
                            registerInfo.callback.firmwareUpdate(buildFirmwareUpdateInfo(updateInfo));
                        } else if (mDefaultCallback != null) {
                            mDefaultCallback.firmwareUpdate(buildFirmwareUpdateInfo(updateInfo));
                        }
                    }
                    // MANUAL is returned whichever callback ran, including when none did.
                    return OTAAPI.OTAInstallType.MANUAL;
                }

                @Override
                public void handleUpdateBeforeDownload(OTAAPI.UpdateInfo updateInfo) {
                    Log.d(TAG, "handleUpdateBeforeDownload updateInfo: " + updateInfo.toString());
                    if (updateInfo.packageName != null) {
                        FirmwareRegisterInfo registerInfo = firmwareMap.get(updateInfo.packageName);
                        if (registerInfo != null && registerInfo.callback != null) {
                            registerInfo.callback.handleUpdateBeforeDownload(buildFirmwareUpdateInfo(updateInfo));
                        } else if (mDefaultCallback != null) {
                            mDefaultCallback.handleUpdateBeforeDownload(buildFirmwareUpdateInfo(updateInfo));
                        }
                    }
                }
            });
            // Update notification is switched on only when registration returns 0; any other code
            // is passed back unchanged.
            if (ret == 0) {
                APIManager.getInstance().getOtaAPI().setNotifyUpdate(firmwareName, true);
            }
            return ret;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        // -1 is returned only when the OTA calls threw.
        return -1;
    }

    private FirmwareUpdateInfo buildFirmwareUpdateInfo(OTAAPI.UpdateInfo updateInfo) {
        // The reset flag becomes 1 or 0; the other fields are copied across in order.
        return new FirmwareUpdateInfo(updateInfo.packageName, updateInfo.version, updateInfo.storePath, updateInfo.digest,
                updateInfo.signature, updateInfo.decryptKey, updateInfo.reset?1:0, updateInfo.silentType, updateInfo.performMode,
                updateInfo.tipsTitle, updateInfo.tipsText, updateInfo.taskId, updateInfo.startTimestamp, updateInfo.upgradeTiming,
                updateInfo.otaInfoType, updateInfo.runtime);
    }

    public int unregisterFirmware(String firmwareId) {
        if (firmwareId == null) {
            return -1;
        }

        // If no entry has this id, firmwareName stays null, remove(null) leaves the table
        // unchanged, and unregister is still called with a null name. When several names share the
        // id, only the first one found is removed.
        String firmwareName = null;
        Collection<FirmwareRegisterInfo> registerInfoList = firmwareMap.values();
        for (FirmwareRegisterInfo firmwareRegisterInfo : registerInfoList) {
            if (firmwareRegisterInfo.firmwareId.equals(firmwareId)) {
                firmwareName = firmwareRegisterInfo.firmwareName;
                break;
            }
        }
        firmwareMap.remove(firmwareName);
        try{
            return APIManager.getInstance().getOtaAPI().unregister(firmwareName, firmwareId);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return -1;
    }

    public void setDefaultUpdateCallback(FirmwareUpdateCallback firmwareUpdateCallback) {
        mDefaultCallback = firmwareUpdateCallback;
    }

    public int reportOtaStatus(FirmwareReportInfo firmwareReportInfo) {
        // The status is forwarded only when an OTA API is available, and 0 is returned either way.
        if (APIManager.getInstance().getOtaAPI() != null) {
            APIManager.getInstance().getOtaAPI().sendFirmwareOtaStatus(firmwareReportInfo);
        }
        return 0;
    }

    @Override
    public void initialize(Context context, String bundle) {

    }

    @Override
    public void finallize() {
        // Nothing is unregistered from the OTA API here, so later OTA callbacks find no entry and
        // no default callback and do nothing but return MANUAL.
        mDefaultCallback = null;
        firmwareMap.clear();
    }

    /**
     * Per-registration record; version is stored but not read in this class.
     */
    private static class FirmwareRegisterInfo {
        private String firmwareId;
        private String firmwareName;
        private String version;
        private FirmwareUpdateCallback callback;

        private FirmwareRegisterInfo(String firmwareId, String firmwareName, String version, FirmwareUpdateCallback callback) {
            this.firmwareId = firmwareId;
            this.firmwareName = firmwareName;
            this.version = version;
            this.callback = callback;
        }
    }
}
