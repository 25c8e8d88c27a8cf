package com.mitator.recognition.online.upload.paths;

import android.os.Environment;

/**
 * SD路径保存类
 *
 */
public class UploadPaths {
    /**
     * 文件根目录
     */
    public static final String hiddenRootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.visionkit/";
    /**
     * Android目录下的根目录
     */
    public static final String androidRootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/visionkit/";
    /**
     * Android目录下的上传目录
     */
    public static final String androidUploadDirPath = androidRootDirPath + "upload/";
    /**
     * 上传目录(上传数据库文件所在目录)
     */
    public static final String hiddenUploadDirPath = hiddenRootDirPath + "upload/";
}
