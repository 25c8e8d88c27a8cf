/*
 * Persists camera settings in the private SharedPreferences file "sp_camera_cfg" through the
 * ConfigSp wrapper, which is built from the application context. Camera id and camera type are
 * single global values. Rotation angle and horizontal flip are stored per camera id given by the
 * caller. Preview size is stored under the currently saved camera id. The nested SFCameraType
 * holds the numeric camera type codes and their display names.
 */
package com.mitator.cameralibrary.camera;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitator.cameralibrary.config.SFCameraConstants;

import java.io.Serializable;

public class SFCameraConfig implements Serializable {

    private Context mContext;
    public final ConfigSp configSp;

    public SFCameraConfig(Context context) {
        // Keeping the application context rather than the passed one avoids holding an Activity
        // alive.
        mContext = context.getApplicationContext();
        configSp = new ConfigSp(mContext);
    }

    //相机类型
    public static class SFCameraType implements Serializable {

        public static final int TYPE_CAMERA1 = 1;
        public static final int TYPE_CAMERA2 = 2;
        public static final int TYPE_CAMERA_UVC = 3;
        public static final int TYPE_CAMERA_X = 4;

        /**
         * Lists the four type codes in ascending order. getCameraTypeDesc maps each code to a name
         * and any other int to "unknown".
         */
        public static final Integer[] TypeArray = new Integer[]{TYPE_CAMERA1, TYPE_CAMERA2, TYPE_CAMERA_UVC, TYPE_CAMERA_X};

        public static String getCameraTypeDesc(int type){
            if(type == TYPE_CAMERA1){
                return "Camera1";
            }else if(type == TYPE_CAMERA2){
                return "Camera2";
            }else if(type == TYPE_CAMERA_UVC){
                return "CameraUvc";
            }else if(type == TYPE_CAMERA_X){
                return "CameraX";
            }
            return "unknown";
        }
    }

    //相机的配置缓存
    public class ConfigSp implements Serializable {

        //配置文件名
        static private final String SP_FILE_NAME = "sp_camera_cfg";

        private static final String SP_KEY_CAMERA_TYPE = "camera_type";
        private static final String SP_KEY_CAMERA_ROTATE_ANGLE = "camera_rotate_angle";
        private static final String SP_KEY_CAMERA_HORIZONTAL_FLIP = "camera_horizontal_flip";
        private static final String SP_KEY_CAMERA_ID = "camera_id";

        //各种配置信息可细分为key
        private static final String SP_KEY_NORMAL_CAMERA_RESOLUTION = "camera_resolution_1";    //分辨率

        //shareprefrence
        private SharedPreferences sharedPreferences;

        /**
         * Private, so only the enclosing SFCameraConfig constructor creates it.
         */
        private ConfigSp(Context context) {
            sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }

        /* setter start */
        public void saveCameraId(int cameraId) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a get right after a save already sees the new value.
            sharedPreferences.edit().putInt(SP_KEY_CAMERA_ID, cameraId).apply();
        }

        public void saveCameraType(int cameraType) {
            sharedPreferences.edit().putInt(SP_KEY_CAMERA_TYPE, cameraType).apply();
        }


        public void savePreviewSize(SFCameraPreviewSize sfCameraPreviewSize) {
            if(sfCameraPreviewSize != null){
                // The key suffix comes from the saved camera id, not from a parameter: with id 1
                // the key is "camera_resolution_11". Save the camera id first, or the size is
                // stored under the previous camera.
                sharedPreferences.edit().putString(SP_KEY_NORMAL_CAMERA_RESOLUTION + getCameraId(), sfCameraPreviewSize.getString()).apply();
            }
        }

        public void saveRotateAngle(int cameraId, int angle) {
            // Each key is the prefix plus the id; camera 0, for example, uses
            // "camera_rotate_angle0".
            sharedPreferences.edit().putInt(SP_KEY_CAMERA_ROTATE_ANGLE + cameraId, angle).apply();
        }

        public void saveFlipFlag(int cameraId, boolean flipFlag) {
            sharedPreferences.edit().putBoolean(SP_KEY_CAMERA_HORIZONTAL_FLIP + cameraId, flipFlag).apply();
        }
        /* setter end */

        /* getter start */
        public int getCameraId(){
            return sharedPreferences.getInt(SP_KEY_CAMERA_ID, 0);
        }

        public int getCameraType() {
            // Defaults to TYPE_CAMERA1 when nothing was saved.
            int type = sharedPreferences.getInt(SP_KEY_CAMERA_TYPE, SFCameraType.TYPE_CAMERA1);
            return type;
        }

        /***
         * 获取分辨率
         * @return
         */
        public SFCameraPreviewSize getPreviewSize() {
            // Falls back to the holder's previewSize when nothing is saved for the current camera
            // id. convertFromString also returns that default for a malformed stored string.
            SFCameraPreviewSize size = SFCameraPreviewSize.convertFromString(sharedPreferences.getString(SP_KEY_NORMAL_CAMERA_RESOLUTION + getCameraId(),
                    SFCameraConstants.PreviewSizeHolder.previewSize.getString()));
            return size;
        }

        /***
         * 获取旋转角度
         * @return
         */
        public int getRotateAngle(int cameraId) {
            return sharedPreferences.getInt(SP_KEY_CAMERA_ROTATE_ANGLE + cameraId, 0);
        }

        /***
         * 获取水平翻转的flag
         * @return
         */
        public boolean getFlipFlag(int cameraId) {
            // Unlike the other settings, the default here is true, so a camera that was never
            // configured is treated as flipped.
            boolean flag = sharedPreferences.getBoolean(SP_KEY_CAMERA_HORIZONTAL_FLIP + cameraId, true);
            return flag;
        }
        /* getter end */

    }
}
