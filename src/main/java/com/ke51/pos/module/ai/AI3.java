/*
 * Declares a second recognition engine contract, close to AI but marking a ProductItem by weight,
 * adding file upload and crop-point setup, and without bitmap watchers; AIScalesUtils drives its
 * SfAI3 implementation through this interface.
 */
package com.ke51.pos.module.ai;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;

import com.ke51.pos.module.product.ProductItem;
import com.mitator.recognition.bean.CropPoints;

public interface AI3 {

    void init(boolean init) throws CameraAccessException;

    void uploadFile(String path, String fileName);

    Bitmap getPreviewBitmap();

    void unInit();

    boolean isSoLoaded();

    /**
     * 激活
     *
     * @param code    机械码
     * @param license 证书
     */
    @Deprecated
    boolean active(String code, String license) throws Exception;

    boolean isActive();

    void clearLearnData();

    String getActiveCode();

    void start();

    void pause();

    /**
     * AIScalesUtils passes its showPop flag in as isTrain.
     */
    boolean aiMatch(boolean isTrain, int weight, boolean isAutoWeight);

    boolean aiMark(ProductItem product, int weight, boolean isAutoWeight);

    boolean saveLearnResult(boolean closeCamera);

    /**
     * The returned String is handed back unchanged by AIScalesUtils.setCropPoints.
     */
    String setCropPoints(CropPoints cropPoints);

    void releaseRegister() throws Exception;

    void skipCurAround();
}
