/*
 * Drives the native recognition engine through SFRecognitionApi and keeps product features in a
 * local database, with mInitOk deciding whether engine calls happen at all. init checks the
 * licence, passes the thresholds from mParam to SFInit and, once loaded, has the engine load its
 * feature data, sets trial mode, optionally binds the model upgrade service and starts
 * ExpiredDataClearService; release and a successful deactivateDevice clear mInitOk again. Feature
 * writes always go to the database and reach the engine only while mInitOk is true. Recognition
 * converts a bitmap to an OpenCV Mat, filters the engine's matches by the ignore list and a count
 * cap, and queues the bitmap for SaveImageTask on a single-thread executor.
 */
package com.mitator.recognition;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;

import com.mitator.auth.SFAuthErrorCode;
import com.mitator.auth.SFAuthManager;
import com.mitator.auth.bean.SFAuthInfo;
import com.mitator.recognition.bean.CropPoints;
import com.mitator.recognition.bean.CropRect;
import com.mitator.recognition.bean.MatchResult;
import com.mitator.recognition.bean.SFActiveInfo;
import com.mitator.recognition.bean.SFAiFreshSDKParam;
import com.mitator.recognition.bean.SFAppInfo;
import com.mitator.recognition.bean.SFProductInfo;
import com.mitator.recognition.bean.SFRecognizedResult;
import com.mitator.recognition.bean.jni.NativeRecognizedResult;
import com.mitator.recognition.config.KeepPublic;
import com.mitator.recognition.config.SFConstant;
import com.mitator.recognition.db.ProductDatabase;
import com.mitator.recognition.db.ProductFeatureDbHelper;
import com.mitator.recognition.db.bean.ProductFeature;
import com.mitator.recognition.service.ExpiredDataClearService;
import com.mitator.recognition.service.ModelUpgradeService;
import com.mitator.recognition.util.FileLogger;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The recognition manager. Every engine call is gated by the licence: init only loads the
 * engine (native sfnative) once checkLicense passes, and the other engine calls answer
 * SDK_NOT_INIT until then. Licence calls go to SFAuthManager with the app's auth, product and
 * the activation's licence and store numbers.
 */
class SFAiFreshManagerImpl extends SFAiUpdateManager {
    /** Where the last recognized image is kept for upload and feedback. */
    static String recognizeImagePath;

    /**
     * One thread, so SaveImageTask instances run one at a time in the order recognitions succeed.
     */
    private final ExecutorService mSaveExecutor = Executors.newSingleThreadExecutor();
    private final ProductFeatureDbHelper mFeatureDb;
    /**
     * Used when init gets null; only its two thresholds reach the engine, and only in init, so a
     * later setParam takes effect at the next init.
     */
    private SFAiFreshParam mParam = new SFAiFreshParam();
    private SFAppInfo mAppInfo;
    private String mAppAuth;
    private String mProductNo = ProductNo;
    /**
     * Passed to the engine on every SFRecognize call, at init, and to the upgrade service when it
     * connects.
     */
    private boolean mTrial;
    /**
     * True only after a passing licence check, SFInit returning 0 and SFIsInitSuccess; every
     * feature write checks it before touching the engine.
     */
    private boolean mInitOk;
    /**
     * Set only by activeDevice and copied into every auth request; before activation they go out
     * as null.
     */
    private String mLicenseNo;
    private String mStoreNo;
    /**
     * Replaced as a whole by setIgnoreProducts, never edited in place.
     */
    private List<SFProductInfo> mIgnoreProducts = new ArrayList<>();

    SFAiFreshManagerImpl(Context context) {
        super(context);
        mFeatureDb = ProductFeatureDbHelper.getInstance(this.context);
        // Static, so every instance sets it again; it points into the app's private files
        // directory.
        recognizeImagePath = new File(this.context.getFilesDir(), "sf_recognize.jpg").getAbsolutePath();
    }

    /** Called by the native engine while it extracts features after a model change. */
    static class SFAiFreshSDKCallbackImplJNI implements KeepPublic {
        private final Context context;

        SFAiFreshSDKCallbackImplJNI(Context context) {
            this.context = context;
        }

        public void onExtractProcess(int current, int total) {
            Intent intent = new Intent(ModelUpgradeBroadcast.BROADCAST_ACTION_PROCESS_EXTRACT);
            intent.putExtra(ModelUpgradeBroadcast.BROADCAST_EXTRA_PROCESS_EXTRACT_CURRENT, current);
            intent.putExtra(ModelUpgradeBroadcast.BROADCAST_EXTRA_PROCESS_EXTRACT_TOTAL, total);
            context.sendBroadcast(intent);
        }
    }

    private SFAuthManager authManager() {
        // A fresh SFAuthInfo is built from the current fields on each call and set on the shared
        // singleton, so values changed by activeDevice or setProductNo apply to the very next
        // request.
        SFAuthInfo info = new SFAuthInfo();
        info.appAuth = mAppAuth;
        info.productNo = mProductNo;
        info.productVersion = getVersion();
        info.licenseNo = mLicenseNo;
        info.storeNo = mStoreNo;
        SFAuthManager manager = SFAuthManager.getInstance(context);
        manager.setAuthInfo(info);
        return manager;
    }

    private static SFErrorCode toErrorCode(SFAuthErrorCode code) {
        SFErrorCode result;
        switch (code) {
            case SUCCESS:
                return SFErrorCode.SUCCESS;
            case PARAM_ERROR:
                result = SFErrorCode.PARAM_ERROR;
                break;
            case LICENSE_NOT_ACTIVATED:
                result = SFErrorCode.LICENSE_NOT_ACTIVATED;
                break;
            case LICENSE_INVALID:
                result = SFErrorCode.LICENSE_INVALID;
                break;
            case LICENSE_EXPIRED:
                result = SFErrorCode.LICENSE_EXPIRED;
                break;
            case LICENSE_DEACTIVED:
                result = SFErrorCode.LICENSE_DEACTIVED;
                break;
            case LICENSE_ACTIVATION_FAIL:
                result = SFErrorCode.LICENSE_ACTIVATION_FAIL;
                break;
            case LICENSE_DEACTIVATION_FAIL:
                result = SFErrorCode.LICENSE_DEACTIVATION_FAIL;
                break;
            default:
                result = SFErrorCode.UNKNOWN;
                break;
        }
        // SFAuthErrorCode hands its message out in parentheses; SFErrorCode adds its own.
        String message = code.getMessage();
        // Drops the first and last character: "(abc)" becomes "abc", and an empty message stays
        // empty; SUCCESS returned above without a message.
        return result.setMessage(message.isEmpty() ? "" : message.substring(1, message.length() - 1));
    }

    @Override
    public SFErrorCode checkLicense() {
        // Empty auth is answered locally, so SFAuthManager is never asked with it.
        if (TextUtils.isEmpty(mAppAuth)) {
            return SFErrorCode.APP_AUTH_EMPTY;
        }
        return toErrorCode(authManager().checkLicense());
    }

    @Override
    public SFErrorCode activeDevice(SFActiveInfo info) {
        if (info == null || info.isInvalid()) {
            return SFErrorCode.PARAM_ERROR;
        }
        if (TextUtils.isEmpty(mAppAuth)) {
            return SFErrorCode.APP_AUTH_EMPTY;
        }
        // Stored before the result is known, so even after a failed activation these numbers go
        // into later checks.
        mLicenseNo = info.licenseNo;
        mStoreNo = info.storeNo;
        return toErrorCode(authManager().activeDevice());
    }

    @Override
    public SFErrorCode deactivateDevice() {
        SFErrorCode code = toErrorCode(authManager().deactivateDevice());
        // Only a successful deactivation clears mInitOk; the engine is not released here, but
        // every gated call refuses from now on.
        if (code.isOk()) {
            mInitOk = false;
        }
        return code;
    }

    @Override
    public synchronized SFErrorCode init(SFAiFreshParam param) {
        SFErrorCode licence = checkLicense();
        // A failed check also clears mInitOk, so calling init again after the licence lapses shuts
        // engine calls off.
        if (!licence.isOk()) {
            FileLogger.log("sf init refused, licence:" + licence);
            mInitOk = false;
            return licence;
        }
        if (param != null) {
            mParam = param;
        }
        SFAiFreshSDKParam sdkParam = new SFAiFreshSDKParam();
        sdkParam.compareThreshold = mParam.compareThreshold;
        sdkParam.baseThreshold = mParam.baseThreshold;
        int rc = SFRecognitionApi.getInstance(context).SFInit(context, sdkParam, new SFAiFreshSDKCallbackImplJNI(context));
        // The return code and the engine's own flag must agree: rc 0 with a false flag still
        // fails, reported as code:0.
        mInitOk = rc == 0 && SFRecognitionApi.getInstance(context).SFIsInitSuccess();
        if (!mInitOk) {
            return SFErrorCode.LOAD_MODEL_ERROR.setMessage("code:" + rc);
        }
        // Must come after mInitOk is set, since loadFeatureData returns -1 without calling the
        // engine while it is false.
        loadFeatureData();
        SFRecognitionApi.getInstance(context).SFSetTrialVersion(mTrial);
        if (AutoStartModelUpdateService) {
            startModelUpdateService();
        }
        context.startService(new Intent(context, ExpiredDataClearService.class));
        return SFErrorCode.SUCCESS;
    }

    @Override
    public int release() {
        // Releases the engine only if it was loaded, but always stops the service and calls super.
        if (mInitOk) {
            SFRecognitionApi.getInstance(context).release();
            mInitOk = false;
        }
        context.stopService(new Intent(context, ExpiredDataClearService.class));
        return super.release();
    }

    @Override
    public SFErrorCode recognize(Bitmap bitmap, int resultTypes, SFRecognizedResult result) {
        // A missing bitmap or result object counts as an image error, not a parameter error.
        if (bitmap == null || result == null) {
            return SFErrorCode.IMAGE_ERROR;
        }
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        ArrayList<MatchResult> matches = new ArrayList<>();
        SFErrorCode code = recognize(mat, resultTypes, result, matches);
        // The Mat holds native memory, so it is released as soon as the engine call returns.
        mat.release();
        if (code.isOk()) {
            result.setImage(bitmap);
            // Only successful recognitions attach the bitmap to the result and queue it for
            // saving.
            mSaveExecutor.execute(new SaveImageTask(this, bitmap));
        }
        return code;
    }

    @Override
    public SFErrorCode recognize(Mat mat, int resultTypes, SFRecognizedResult result, ArrayList<MatchResult> matchResults) {
        if (!mInitOk) {
            return SFErrorCode.SDK_NOT_INIT;
        }
        NativeRecognizedResult nativeResult = new NativeRecognizedResult();
        int rc = SFRecognitionApi.getInstance(context).SFRecognize(mat.getNativeObjAddr(), 0, nativeResult, mTrial);
        if (rc != 0) {
            // -2 maps to DETECT_BLANK; any other non-zero code becomes an image error carrying
            // that code.
            return rc == -2 ? SFErrorCode.DETECT_BLANK : SFErrorCode.IMAGE_ERROR.setMessage("code:" + rc);
        }
        if (nativeResult.resultProducts != null) {
            for (NativeRecognizedResult.NativeRecognizedProduct p : nativeResult.resultProducts) {
                // resultTypes caps the list, counting any entries the caller's list already holds:
                // with a cap of 3 and engine results A (ignored), B, C, D, E, the list gets B, C
                // and D.
                if (isIgnored(p.sku) || matchResults.size() >= resultTypes) {
                    continue;
                }
                MatchResult m = new MatchResult();
                m.code = p.sku;
                m.score = p.score;
                matchResults.add(m);
            }
        }
        // Each successful call gets a new random request id.
        result.setRequestId(UUID.randomUUID().toString());
        result.setFeature(nativeResult.feature);
        result.setMidFeature(nativeResult.mid_feature);
        result.setMatchResults(matchResults);
        return SFErrorCode.SUCCESS;
    }

    private boolean isIgnored(String code) {
        for (SFProductInfo p : mIgnoreProducts) {
            // Compared by code text; entries with a null code never match.
            if (p.getCode() != null && p.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SFErrorCode feedback(SFRecognizedResult correct, SFProductInfo product) {
        if (!mInitOk) {
            return SFErrorCode.SDK_NOT_INIT;
        }
        // A result without a feature, such as one from a failed recognize, is rejected.
        if (correct == null || correct.getFeature() == null || product == null || TextUtils.isEmpty(product.getCode())) {
            return SFErrorCode.PARAM_ERROR;
        }
        ProductFeature feature = new ProductFeature();
        feature.setProductCode(product.getCode());
        feature.setName(product.getName());
        feature.setFeature(correct.getFeature());
        feature.setMidFeature(correct.getMidFeature());
        feature.setModelVersion(SFConstant.getNewestModelVersion());
        // The feature is saved before the product row, so a failed save leaves no product entry.
        if (!saveFeature(feature)) {
            return SFErrorCode.UNKNOWN.setMessage("save feature failed");
        }
        ProductDatabase.getInstance(context).insertProduct(product);
        return SFErrorCode.SUCCESS;
    }

    @Override
    public void clearModelData() {
        // Not gated by mInitOk; a missing model directory makes listFiles return null and nothing
        // is deleted.
        File[] files = new File(SFConstant.getModelDir()).listFiles(new DataFileFilter(this));
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    @Override
    public boolean clearProductFeature(String productCode) {
        // The database result alone is returned; the engine copy is removed only while the engine
        // is loaded.
        boolean ok = mFeatureDb.removeFeaturesByCode(productCode);
        if (mInitOk) {
            SFRecognitionApi.getInstance(context).SFRemoveFeature(productCode);
        }
        return ok;
    }

    @Override
    public boolean clearAllProductFeature() {
        // Engine first (a no-op before init), then the database, whose result is returned.
        clearFeatureData();
        return mFeatureDb.removeAll();
    }

    @Override
    public int saveImageFeature(Bitmap image, SFProductInfo productInfo) {
        ProductFeature feature = new ProductFeature();
        // -1 from getFeature means not initialised or no image; other non-zero engine codes pass
        // through unchanged, and -1 is also returned when saving fails.
        int rc = getFeature(image, feature);
        if (rc != 0) {
            return rc;
        }
        feature.setProductCode(productInfo.getCode());
        feature.setName(productInfo.getName());
        return saveFeature(feature) ? 0 : -1;
    }

    @Override
    public void uploadFile(String accessKeyId, String accessKeySecret) {
        FileLogger.log("upload file requested, image:" + recognizeImagePath);
    }

    @Override
    public SFErrorCode matchProductNameWithBasicModel(List<SFProductInfo> products) {
        if (!mInitOk) {
            return SFErrorCode.SDK_NOT_INIT;
        }
        StringBuilder skus = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        // Each code and name is followed by a comma, so codes A and B go out as "A,B," with the
        // names in the same order.
        for (SFProductInfo p : products) {
            skus.append(p.getCode()).append(',');
            labels.append(p.getName()).append(',');
        }
        int rc = SFRecognitionApi.getInstance(context).SFMatchProductNameWithBasicModel(skus.toString(), labels.toString());
        return rc == 0 ? SFErrorCode.SUCCESS : SFErrorCode.UNKNOWN.setMessage("code:" + rc);
    }

    @Override
    public CropRect getCropRect() {
        // The crop calls reach the engine without the mInitOk check; a setter's 0 maps to SUCCESS
        // and anything else to PARAM_ERROR.
        return SFRecognitionApi.getInstance(context).getCropRect();
    }

    @Override
    public SFErrorCode setCropRect(CropRect cropRect) {
        return SFRecognitionApi.getInstance(context).setCropRect(cropRect) == 0 ? SFErrorCode.SUCCESS : SFErrorCode.PARAM_ERROR;
    }

    @Override
    public CropPoints getCropPoints() {
        return SFRecognitionApi.getInstance(context).getCropPoints();
    }

    @Override
    public SFErrorCode setCropPoints(CropPoints points) {
        return SFRecognitionApi.getInstance(context).setCropPoints(points) == 0 ? SFErrorCode.SUCCESS : SFErrorCode.PARAM_ERROR;
    }

    @Override
    public int setParam(SFAiFreshParam param) {
        if (param == null) {
            return -1;
        }
        mParam = param;
        return 0;
    }

    @Override
    public SFAiFreshParam getParam() {
        return mParam;
    }

    @Override
    public void setIgnoreProducts(List<SFProductInfo> ignoreProducts) {
        // Copied so later changes to the caller's list have no effect; the stored list is
        // rewritten by removing all rows and saving the new set.
        mIgnoreProducts = ignoreProducts == null ? new ArrayList<SFProductInfo>() : new ArrayList<>(ignoreProducts);
        mFeatureDb.removeAllIgnoreProducts();
        mFeatureDb.saveIgnoreProducts(mIgnoreProducts);
    }

    @Override
    public void setAppInfo(SFAppInfo appInfo) {
        mAppInfo = appInfo;
    }

    @Override
    public SFAppInfo getAppInfo() {
        return mAppInfo;
    }

    @Override
    public void setAppAuth(String value) {
        mAppAuth = value;
    }

    @Override
    public String getVersion() {
        // Also sent as productVersion in every auth request.
        return "3.0.0";
    }

    @Override
    public String getDeviceId() {
        return com.mitator.check.jni.ImageProc.getDeviceTag(context);
    }

    @Override
    public int getAllProductFeatureCount() {
        return mFeatureDb.getProductFeatureCount();
    }

    @Override
    public HashMap<String, List<ProductFeature>> getAllProductFeatures() {
        return mFeatureDb.getFeaturesGroupedByCode();
    }

    @Override
    public List<ProductFeature> findProductFeature(String productCode) {
        // Reads the database directly, so it works before init.
        return ProductFeatureDbHelper.getFeaturesByCode(mFeatureDb.getReadableDatabase(), productCode);
    }

    @Override
    public boolean resetProductFeature(String productCode, List<ProductFeature> productFeatures) {
        // Removal happens first, so if saving the new list fails the old features are already
        // gone.
        mFeatureDb.removeFeaturesByCode(productCode);
        return saveFeature(productFeatures);
    }

    @Override
    public void setProductNo(String value) {
        mProductNo = value;
    }

    @Override
    public String getProductNo() {
        return mProductNo;
    }

    @Override
    public int SFGetFeature(long addrMatFrame, NativeRecognizedResult result) {
        if (!mInitOk) {
            return -1;
        }
        // -1 before init, otherwise the engine's own code.
        return SFRecognitionApi.getInstance(context).SFGetFeature(addrMatFrame, result);
    }

    @Override
    public int getFeature(Bitmap image, ProductFeature productFeature) {
        if (!mInitOk || image == null) {
            return -1;
        }
        // The image goes through the engine's crop before features are taken; productFeature is
        // filled only when the engine returns 0.
        Mat mat = SFRecognitionApi.getInstance(context).getCropMat(image);
        NativeRecognizedResult result = new NativeRecognizedResult();
        int rc = SFGetFeature(mat.getNativeObjAddr(), result);
        if (rc == 0) {
            productFeature.setFeature(result.feature);
            productFeature.setMidFeature(result.mid_feature);
            productFeature.setModelVersion(SFConstant.getNewestModelVersion());
        }
        return rc;
    }

    @Override
    public int clearFeatureData() {
        // Returns 0 without touching the engine when it is not loaded.
        return mInitOk ? SFRecognitionApi.getInstance(context).SFClearFeature() : 0;
    }

    @Override
    public boolean saveFeature(ProductFeature feature) {
        // Database first; the engine gets the feature only when the write succeeded and the engine
        // is loaded.
        boolean ok = mFeatureDb.saveFeature(feature);
        if (ok && mInitOk) {
            Mat empty = new Mat();
            SFRecognitionApi.getInstance(context).SFAddFeature(feature.getProductCode(), empty.getNativeObjAddr(),
                    feature.getFeature(), new long[]{feature.getFeatureId(), feature.getTimeStamp()});
        }
        return ok;
    }

    @Override
    public boolean saveFeature(List<ProductFeature> features) {
        boolean ok = mFeatureDb.saveFeatures(features);
        // A list is not added feature by feature; the engine reloads its data once instead.
        if (ok && mInitOk) {
            loadFeatureData();
        }
        return ok;
    }

    @Override
    public int loadFeatureData() {
        return mInitOk ? SFRecognitionApi.getInstance(context).SFLoadData() : -1;
    }

    @Override
    public List<ProductFeature> findProductsFeatureByCodeList(List<String> productCodes) {
        return ProductFeatureDbHelper.getFeaturesByCodes(mFeatureDb.getReadableDatabase(), productCodes);
    }

    @Override
    public int getProductFeatureCount(String productCode) {
        // Loads every feature of the code just to count them.
        return findProductFeature(productCode).size();
    }

    @Override
    public ArrayList<String> getAllProductFeatureCode() {
        // Order follows the map's key set and is not fixed.
        return new ArrayList<>(getAllProductFeatures().keySet());
    }

    /** Binds the model upgrade service and asks it to extract features for the current model. */
    @Override
    public void startModelUpdateService() {
        Intent intent = new Intent(context, ModelUpgradeService.class);
        // A new connection is bound on every call; the fields are read when the service connects,
        // not when this is called, and remote failures are only logged.
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    IModelUpgradeServiceInterface service = IModelUpgradeServiceInterface.Stub.asInterface(binder);
                    service.setAppAuth(mAppAuth);
                    service.setProductNo(mProductNo);
                    service.setIsTrial(mTrial);
                    service.startExtract();
                } catch (Exception e) {
                    FileLogger.log("model upgrade service call failed:" + e.getMessage());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    @Override
    public Bitmap getCropImage(Bitmap result) {
        return SFRecognitionApi.getInstance(context).getCropImage(result);
    }

    @Override
    public int setTrial(boolean value) {
        // The engine's own trial flag is set only in init, while recognize passes this value on
        // every call.
        mTrial = value;
        return 0;
    }

    @Override
    public void collectData(SFRecognizedResult result, SFProductInfo uncertainProduct) {
        // Only logs the request id and product code, and accepts null for either argument.
        FileLogger.log("collect data, request:" + (result == null ? null : result.getRequestId())
                + ", product:" + (uncertainProduct == null ? null : uncertainProduct.getCode()));
    }
}
