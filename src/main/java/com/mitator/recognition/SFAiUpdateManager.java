/*
 * Extends the SDK facade with an OpenCV Mat recognition overload, direct feature extraction,
 * single and bulk feature saving and lookup by code lists, product-number settings, trial mode,
 * data collection and a model update service. It stays abstract and only declares operations, so
 * getInstance's result is what callers cast to this type to reach them.
 */
package com.mitator.recognition;

import android.content.Context;
import android.graphics.Bitmap;

import com.mitator.recognition.bean.MatchResult;
import com.mitator.recognition.bean.SFProductInfo;
import com.mitator.recognition.bean.SFRecognizedResult;
import com.mitator.recognition.bean.jni.NativeRecognizedResult;
import com.mitator.recognition.db.bean.ProductFeature;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;

public abstract class SFAiUpdateManager extends SFAiFreshManager {
    /**
     * Public, mutable and static, so it holds one value per process shared by every instance,
     * defaulting to true.
     */
    public static boolean AutoStartModelUpdateService=true;
    public static final String ProductNo = "31000";

    protected SFAiUpdateManager(Context context) {
        super(context);
    }

    /**
     * Overload for an already converted Mat that takes an extra caller-supplied ArrayList of
     * MatchResult besides the result object.
     */
    public abstract SFErrorCode recognize(Mat bitmap, int resultTypes, SFRecognizedResult result, ArrayList<MatchResult> matchResults);

    /**
     * 设置商品编号
     */
    public abstract void setProductNo(String value);

    public abstract String getProductNo();

    /**
     * Takes a native Mat address as a long rather than a Bitmap, matching the native SFGetFeature
     * signature in SFRecognitionApi.
     */
    public abstract int SFGetFeature(long addrMatFrame, NativeRecognizedResult result);

    /**
     * 提取图片的特征
     */
    public abstract int getFeature(Bitmap image, ProductFeature productFeature);

    public abstract int clearFeatureData();

    public abstract boolean saveFeature(ProductFeature feature);

    public abstract boolean saveFeature(List<ProductFeature> features);

    public abstract int loadFeatureData();

    public abstract List<ProductFeature> findProductsFeatureByCodeList(List<String> productCodes);

    public abstract int getProductFeatureCount(String productCode);

    public abstract ArrayList<String> getAllProductFeatureCode();

    /**
     * 启动模型更新服务
     */
    public abstract void startModelUpdateService();
    public abstract Bitmap getCropImage(Bitmap result);

    public abstract int setTrial(boolean value);

    public abstract void collectData(SFRecognizedResult result,SFProductInfo uncertainProduct);
}
