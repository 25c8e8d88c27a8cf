package com.mitator.cameralibrary.bean;

/**
 * 相机类型枚举
 * kCamera1 camera1
 * kCamera2 camera2
 * kUvcCamera uvc摄像头
 */
public enum SFCameraType {
    /**
     * These constants are separate from the int type codes in SFCameraConfig.SFCameraType.
     */
    kCamera1,
    kCamera2,
    kUvcCamera
}
