/*
 * Keeps one shared instance that sends face feature lists and feature commands to a remote
 * ISmile2PayService, then passes the service's asynchronous reply to the caller's FeatureCallback.
 * For load and insert, the list is marshalled into a MemoryFile, and its descriptor and byte count
 * travel across the binder. The service answers through the single mIFeatureCallback stub. The
 * stub frees the shared memory and turns the result map into a Smile2PayResponse: 1000 on success,
 * 1001 on failure. Only one caller callback is held at a time, so starting a new request before
 * the last one answers replaces the stored callback. Local failures are reported at once as 1001
 * with FEATURE_ERROR.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.camera.MemoryFileHelper;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.List;
import java.util.Map;

public class ZolozFeature {
    private static final String SHARED_MEMORY_NAME = "ZolozFeature";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ZolozFeature sInstance = new ZolozFeature();
    /**
     * The shared-memory region and its descriptor for the request in flight; both are null when no
     * region is held.
     */
    private MemoryFile mFeatureMF;
    private ParcelFileDescriptor mParcelFD;
    /**
     * The callback for the current request, stored by each public method before calling the
     * service and cleared by onResponse after one delivery.
     */
    private FeatureCallback mZolozFeatureCallback;

    public static synchronized ZolozFeature getInstance() {
        return sInstance;
    }

    private ZolozFeature() {
    }

    /**
     * A null listInfo asks the service to load by uri alone. Otherwise the list is written to
     * shared memory and the descriptor is sent; if no descriptor could be made, control falls
     * through to the cleanup at the end.
     */
    public void loadFeature(ISmile2PayService iSmile2PayService, String uri, FeatureListInfo listInfo, FeatureCallback callback) {
        if (iSmile2PayService == null || callback == null) {
            Log.e("iSmile2PayService or callback is null, fail!");
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            return;
        }
        // Only logged here; for a non-null list it is replaced by the marshalled byte length on
        // the next path. For example, three features log "size:3".
        int size = (listInfo == null || listInfo.faceFeatures == null) ? 0 : listInfo.faceFeatures.size();
        Log.d("size:" + size);
        this.mZolozFeatureCallback = callback;
        if (listInfo == null) {
            try {
                iSmile2PayService.loadFeature(uri, null, this.mIFeatureCallback);
                return;
            } catch (RemoteException e) {
                Log.e(e);
                errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
                return;
            }
        }
        // Set only after a successful handoff; every other path reaches the release and error
        // report at the end, so the caller hears back exactly once.
        boolean isContinue = false;
        try {
            size = writeFeatureList(listInfo);
            if (this.mParcelFD != null) {
                iSmile2PayService.loadFeature(uri, new ParcelFeatureInfo(this.mParcelFD, size), this.mIFeatureCallback);
                isContinue = true;
            }
            if (isContinue) {
                return;
            }
        } catch (Exception e2) {
            Log.e(e2);
        } catch (Throwable t) {
            releaseShareMemory();
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            throw t;
        }
        releaseShareMemory();
        errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
    }

    /**
     * There is no null check; a null service raises a NullPointerException, which the catch turns
     * into a FEATURE_ERROR response.
     */
    public void releaseFeature(ISmile2PayService iSmile2PayService, String name, FeatureCallback callback) {
        Log.d("releaseFeature()...name:" + name);
        try {
            this.mZolozFeatureCallback = callback;
            iSmile2PayService.releaseFeature(name, this.mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    /**
     * Unlike loadFeature, this requires a non-empty feature list.
     */
    public void insertFeature(ISmile2PayService iSmile2PayService, String uri, FeatureListInfo listInfo, FeatureCallback callback) {
        if (iSmile2PayService == null || callback == null || listInfo == null || listInfo.faceFeatures == null || listInfo.faceFeatures.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            return;
        }
        Log.d("size:" + listInfo.faceFeatures.size());
        boolean isContinue = false;
        try {
            this.mZolozFeatureCallback = callback;
            int writeFeatureList = writeFeatureList(listInfo);
            if (this.mParcelFD != null) {
                iSmile2PayService.insertFeature(uri, new ParcelFeatureInfo(this.mParcelFD, writeFeatureList), this.mIFeatureCallback);
                isContinue = true;
            }
            if (isContinue) {
                return;
            }
        } catch (Exception e) {
            Log.e(e);
        } catch (Throwable t) {
            releaseShareMemory();
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            throw t;
        }
        releaseShareMemory();
        errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
    }

    /**
     * The user IDs go straight over the binder; no shared memory is involved.
     */
    public void removeFeature(ISmile2PayService iSmile2PayService, String name, List<String> userIdList, FeatureCallback callback) {
        if (iSmile2PayService == null || callback == null || userIdList == null || userIdList.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            return;
        }
        Log.d("size:" + userIdList.size());
        try {
            this.mZolozFeatureCallback = callback;
            iSmile2PayService.removeFeature(name, userIdList, this.mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    public void setFeatureOrder(ISmile2PayService iSmile2PayService, List<String> orderList, FeatureCallback callback) {
        if (iSmile2PayService == null || callback == null || orderList == null || orderList.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
            return;
        }
        Log.d("size:" + orderList.size());
        try {
            this.mZolozFeatureCallback = callback;
            iSmile2PayService.setFeatureOrder(orderList, this.mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(callback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    /**
     * Builds a 1001 response carrying the given code and its message; with a null callback the
     * failure is only logged.
     */
    private void errorCallbackForFeature(FeatureCallback callback, String ZCode) {
        if (callback != null) {
            Log.e("callback is:1001");
            callback.response(new Smile2PayResponse(1001, null, ZCode, ZCodeConstants.getMessage(ZCode), null, null));
            return;
        }
        Log.e("callback is null");
    }

    /**
     * Frees any earlier region first, so at most one region is held. Returns the marshalled
     * length, or 0 when marshalling gives nothing. If an exception strikes after the length is
     * set, a non-zero length can come back with mParcelFD null, which is why callers check the
     * descriptor and not the length.
     */
    private int writeFeatureList(FeatureListInfo listInfo) {
        int dataLength = 0;
        try {
            releaseShareMemory();
            byte[] data = ParcelUtil.marshall(listInfo);
            if (data != null && data.length > 0) {
                dataLength = data.length;
                this.mFeatureMF = MemoryFileHelper.createMemoryFile(SHARED_MEMORY_NAME, dataLength);
                if (this.mFeatureMF != null) {
                    // Keeps the system from reclaiming the pages before the service has read them.
                    this.mFeatureMF.allowPurging(false);
                    this.mFeatureMF.writeBytes(data, 0, 0, dataLength);
                    this.mParcelFD = MemoryFileHelper.getParcelFileDescriptor(this.mFeatureMF);
                }
            }
        } catch (Exception e) {
            Log.e(e);
            releaseShareMemory();
        }
        return dataLength;
    }

    /**
     * Fields are nulled after closing, so repeat calls after a full release do nothing.
     */
    private void releaseShareMemory() {
        Log.i("releaseShareMemory");
        try {
            if (this.mParcelFD != null) {
                this.mParcelFD.close();
                this.mParcelFD = null;
            }
            if (this.mFeatureMF != null) {
                this.mFeatureMF.close();
                this.mFeatureMF = null;
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Maps the service's extInfo "code" to a ZCode. For example, -8 gives MODEL_LOADING_ERROR, -9
     * gives AUTHTOKEN_VALIDATING_ERROR, and a missing or other code gives FEATURE_ERROR. The whole
     * result map is attached.
     */
    private Smile2PayResponse constructFailedResponse(Map<String, Object> resultMap) {
        Integer code = null;
        FeatureResult result = (FeatureResult) resultMap.get("featureResult");
        if (!(result == null || result.extInfo == null)) {
            code = (Integer) result.extInfo.get("code");
        }
        String zcode = ZCodeConstants.FEATURE_ERROR;
        if (code != null) {
            if (-8 == code.intValue()) {
                zcode = ZCodeConstants.MODEL_LOADING_ERROR;
            } else if (-9 == code.intValue()) {
                zcode = ZCodeConstants.AUTHTOKEN_VALIDATING_ERROR;
            }
        }
        return new Smile2PayResponse(1001, null, zcode, ZCodeConstants.getMessage(zcode), null, resultMap);
    }

    private IFeatureCallback mIFeatureCallback = new IFeatureCallback.Stub() {
        public void onResponse(Map resultMap) {
            // Any reply means the service is done with the region, so it is freed whether or not a
            // callback is waiting.
            ZolozFeature.this.releaseShareMemory();
            if (ZolozFeature.this.mZolozFeatureCallback != null) {
                Smile2PayResponse result;
                // Removed so the caller's map no longer holds the flag; a missing or false value
                // counts as failure.
                Object success = resultMap.remove("result");
                if (success == null || !((Boolean) success).booleanValue()) {
                    result = ZolozFeature.this.constructFailedResponse(resultMap);
                } else {
                    result = new Smile2PayResponse(1000, null, "", "", null, resultMap);
                }
                Log.i("callback is:" + result);
                FeatureCallback callback = ZolozFeature.this.mZolozFeatureCallback;
                // Cleared before invoking, so a new request started from inside response() keeps
                // the callback it just set.
                ZolozFeature.this.mZolozFeatureCallback = null;
                callback.response(result);
            }
        }

        // Progress events are forwarded without clearing the callback, so several may arrive
        // before onResponse.
        public void onEvent(int what, String detailInfo) throws RemoteException {
            if (ZolozFeature.this.mZolozFeatureCallback != null) {
                ZolozFeature.this.mZolozFeatureCallback.onEvent(what, detailInfo);
            }
        }
    };
}
