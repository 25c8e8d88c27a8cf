/*
 * Integer result codes for the licensing and image checks, grouped by range. The -600x codes cover
 * initialization, parameter, license directory, check and image failures, and -6101 and -6102
 * cover unknown and ignored cases. The -620x codes cover activation, and the -100x return codes
 * include invalid device, invalid date and missing license file.
 */
package com.mitator.auth;

import java.io.Serializable;

public class SFAuthConstant implements Serializable {
    public static final int SF_Err_INIT_FAILED = -6001;//初始化失败
    public static final int SF_Err_UN_INIT = -6002;//未初始化
    public static final int SF_Err_INVALID_PARAMETER = -6003;//非法参数可能有图片宽度、高度
    public static final int SF_Err_INVALID_READ_DIR = -6004;//无效的license文件所在目录
    public static final int SF_Err_SF_CHECK_FAILED = -6005;//校验失败
    public static final int SF_Err_INVALID_IMAGE = -6006;//无效的图片
    public static final int SF_Err_NULL_IMAGE = -6007;//非法的图片数据
    public static final int SF_Err_FUNCTION_FAILED = -6008;//方法多次没有成功
    public static final int SF_Err_FUNCTION_EXCEPTION = -6009;//方法执行异常

    public static final int SF_Err_IGNORE_OPERATION = -6102;//忽略操作
    public static final int SF_Err_UNKNOWN = -6101;//未知异常


    /**
     * SFAsyncAuthManager compares ImageProc.check results with this value; 0 means a valid
     * license, and any other value is treated as failure.
     */
    public static final int SF_Fun_Success = 0;//成功

    public static final int SF_Err_ACTIVE_FAILED = -6201;//激活失败
    public static final int SF_Err_ACTIVE_INVALID_DEVICE = -6202;//无效设备


    //返回码
    public static final int ERROR_INVALID_DEVICE = -1001;//无效设备
    public static final int ERROR_INVALID_DATE = -1002;//无效日期
    public static final int ERROR_JNI_EXCEPTION = -1003;//jni执行异常
    public static final int ERROR_INVALID_PARAM = -1004;//无效参数
    public static final int ERROR_UN_INIT = -1005;//未初始化
    public static final int ERROR_INVALID_STATUS = -1006;//无效状态
    public static final int ERROR_LICENSE_NOT_FOUND = -1007;//证书文件未找到
}
