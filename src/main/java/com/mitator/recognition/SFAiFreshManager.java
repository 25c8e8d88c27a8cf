/*
 * Defines the abstract, process-wide entry point of the recognition SDK: initialization and
 * release, per-product feature storage, recognition and feedback on a Bitmap, crop region, device
 * licensing and app info. Callers obtain it only through getInstance, which lazily builds one
 * SFAiFreshManagerImpl under a lock and returns it typed as this class. The same call also records
 * the application context in AppContextHolder the first time, which SFErrorCode.toString later
 * reads for localized messages. ModelUpgradeBroadcast gathers the intent action and extra keys for
 * feature-extraction progress broadcasts.
 */
package com.mitator.recognition;

import android.content.Context;
import android.graphics.Bitmap;

import com.mitator.recognition.bean.CropPoints;
import com.mitator.recognition.bean.CropRect;
import com.mitator.recognition.bean.SFActiveInfo;
import com.mitator.recognition.bean.SFAppInfo;
import com.mitator.recognition.bean.SFProductInfo;
import com.mitator.recognition.bean.SFRecognizedResult;
import com.mitator.recognition.config.AppContextHolder;
import com.mitator.recognition.db.bean.ProductFeature;

import java.util.HashMap;
import java.util.List;

/**
 * 非开放api,不允许直接使用,需要通过业务层代码进行转换使用
 */
public abstract class SFAiFreshManager {
    /**
     * Always the application context, never the caller's Activity or Service, because the
     * constructor unwraps it; this keeps the long-lived singleton from holding a short-lived
     * component.
     */
    protected Context context;
    /**
     * Single shared instance, created by getInstance and cleared by release; the next getInstance
     * after a release builds a fresh one.
     */
    private static SFAiFreshManagerImpl impl;
    private static final Object instanceLock = new Object();

    protected SFAiFreshManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class ModelUpgradeBroadcast {
        //广播动作
        public static final String BROADCAST_ACTION_START_EXTRACT = "com.mitator.action.StartExtract";
        /**
         * Progress broadcasts carry the two PROCESS_EXTRACT extras below, and exception broadcasts
         * carry the message extra.
         */
        public static final String BROADCAST_ACTION_PROCESS_EXTRACT = "com.mitator.action.ProcessFeature";
        public static final String BROADCAST_ACTION_FINISH_EXTRACT = "com.mitator.action.FinishFeature";
        public static final String BROADCAST_ACTION_EXCEPTION_EXTRACT = "com.mitator.action.ExceptionExtract";

        //广播参数
        public static final String BROADCAST_EXTRA_PROCESS_EXTRACT_CURRENT = "ProcessFeatureCurrent";
        public static final String BROADCAST_EXTRA_PROCESS_EXTRACT_TOTAL = "ProcessFeatureTotal";

        public static final String BROADCAST_EXTRA_EXCEPTION_EXTRACT_MESSAGE = "ExceptionExtractMessage";
    }

    /**
     * Only the first context passed while impl is null builds the instance; later calls return the
     * existing one and their context is ignored. AppContextHolder.appContext is set only when
     * still null, so the first caller's application context wins.
     */
    public static SFAiFreshManager getInstance(Context context) {
        if (AppContextHolder.appContext == null) {
            AppContextHolder.appContext = context.getApplicationContext();
        }
        // The lock makes concurrent first calls create exactly one impl instead of racing on the
        // null check.
        synchronized (instanceLock) {
            if (impl == null) {
                impl = new SFAiFreshManagerImpl(context);
            }
        }
        return impl;
    }


    public abstract SFErrorCode init(SFAiFreshParam param);

    /**
     * 释放单例实例
     */
    public int release() {
        // Drops only the static reference and always reports 0; the next getInstance constructs a
        // new implementation.
        impl = null;
        return 0;
    }

    public abstract void clearModelData();

    public abstract boolean clearProductFeature(String productCode);

    public abstract boolean clearAllProductFeature();

    public abstract int saveImageFeature(Bitmap image, SFProductInfo productInfo);

    public abstract void uploadFile(String OSSAccessKeyId, String OSSAccessKeySecret);

    public abstract SFErrorCode matchProductNameWithBasicModel(List<SFProductInfo> products);

    public abstract SFErrorCode recognize(Bitmap bitmap, int resultTypes, SFRecognizedResult result);

    public abstract SFErrorCode feedback(SFRecognizedResult correctRecognizeResult, SFProductInfo uncertainProduct);

    public abstract CropRect getCropRect();

    public abstract SFErrorCode setCropRect(CropRect cropRect);

    public abstract CropPoints getCropPoints();

    public abstract SFErrorCode setCropPoints(CropPoints points);

    public abstract int setParam(SFAiFreshParam param);

    public abstract SFAiFreshParam getParam();

    public abstract void setIgnoreProducts(List<SFProductInfo> ignoreProducts);

    public abstract SFErrorCode checkLicense();

    public abstract SFErrorCode activeDevice(SFActiveInfo info);

    public abstract SFErrorCode deactivateDevice();

    public abstract void setAppInfo(SFAppInfo appInfo);

    public abstract SFAppInfo getAppInfo();

    public abstract void setAppAuth(String value);

    public abstract String getVersion();

    public abstract String getDeviceId();

    public abstract int getAllProductFeatureCount();

    public abstract HashMap<String, List<ProductFeature>> getAllProductFeatures();

    public abstract List<ProductFeature> findProductFeature(String productCode);

    public abstract boolean resetProductFeature(String productCode, List<ProductFeature> productFeatures);

}
