/*
 * Builds a camera back end from a type value and falls back to Camera1Controller for any
 * unrecognised or null type. It then stores the camera id and preview size in the config's
 * settings and applies that config before returning. Callbacks are not set here. destroy releases
 * a non-null camera and ignores null.
 */
package com.mitator.cameralibrary.camera.controller;

import android.content.Context;

import com.mitator.cameralibrary.bean.SFCameraType;
import com.mitator.cameralibrary.camera.SFCameraConfig;
import com.mitator.cameralibrary.camera.SFCameraPreviewSize;

import java.io.Serializable;

public class SFCameraFactory implements Serializable {
    private SFCameraFactory(){}
    
    /**
     * 创建相机对象
     */

    public static SFCamera create(Context context, int camId, int width, int height , SFCameraType cameraType) {
        SFCamera camera = null;


        if(cameraType == SFCameraType.kCamera1) {
            camera = new Camera1Controller(context);
        }else if(cameraType == SFCameraType.kCamera2) {
            camera = new Camera2Controller(context);
        }else if(cameraType == SFCameraType.kUvcCamera){
            camera = new UvcCameraWrapper(context);
        }else{
            camera = new Camera1Controller(context);
        }

        // The id and size are saved before applyConfig so they are already in the config it
        // receives.
        SFCameraConfig config = new SFCameraConfig(context);
        config.configSp.saveCameraId(camId);
        config.configSp.savePreviewSize(new SFCameraPreviewSize(width, height));
        camera.applyConfig(config);
        return camera;
    }

    public static void destroy(SFCamera camera){
        if(camera != null){
            camera.release();
        }
    }
}
