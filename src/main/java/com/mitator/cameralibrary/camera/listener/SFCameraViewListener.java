/*
 * Callbacks a camera view delivers to its host about opening, closing and errors of the camera,
 * and about updates and size errors of the crop area.
 */
package com.mitator.cameralibrary.camera.listener;

import android.graphics.Rect;

import com.mitator.cameralibrary.bean.SFCameraCropPoint;

public interface SFCameraViewListener {

    /**
     * 打开相机回调
     */
    void onOpenSuccess();

    /**
     * 打开相机回调
     */
    void onOpenFailed(String errMsg);

    /**
     * 相机关闭成功回调
     */
    void onCloseSuccess();

    /**
     * 相机初始化失败或自动拍照出错
     *
     * @param errMsg
     */
    void onCameraError(String errMsg);

    /**
     * 自动拍照的拍照区域实时更新
     *
     * @param rect
     */
    @Deprecated
    void onCropRectUpdate(Rect rect);

    /**
     * Non-deprecated overload; the crop area arrives as an SFCameraCropPoint.
     */
    void onCropRectUpdate(SFCameraCropPoint cropPoint);

    /**
     * 自动拍照的有效拍照区域大小错误
     *
     * @param errMsg
     */
    void onCropRectError(String errMsg);
}
