/*
 * Lists every outcome the SDK reports, from recognition results to license and initialization
 * failures, and turns each into readable text. A constant can carry one extra detail string
 * through setMessage; getMessage wraps it in parentheses and getI18NMessage appends it to the
 * localized string resource for that constant. toString uses the localized form once
 * AppContextHolder has a context, which SFAiFreshManager.getInstance supplies, and otherwise falls
 * back to the constant name.
 */
package com.mitator.recognition;

import android.content.Context;
import android.text.TextUtils;

import com.mitator.recognition.config.AppContextHolder;

public enum SFErrorCode {

    /**
     * recognize()方法调用返回结果:未知错误
     */
    UNKNOWN,
    /**
     * recognize()方法调用返回结果:识别成功
     */
    SUCCESS,
    /**
     * recognize()方法调用返回结果:未识别到任何结果
     */
    EMPTY,
    /**
     * 调用参数错误(如空参数等)
     */
    PARAM_ERROR,
    /**
     * init()方法调用返回结果,APP鉴权或SDK资源不存在
     */
    APP_AUTH_EMPTY,
    /**
     * 未激活
     */
    LICENSE_NOT_ACTIVATED,
    /**
     * 激活码不合法(基于设备检测)
     */
    LICENSE_INVALID,
    /**
     * 激活码不合法(基于授权时间检测)
     */
    LICENSE_EXPIRED,
    /**
     * 重复销毁
     */
    LICENSE_DEACTIVED,

    /**
     * 其他状态,激活异常
     */
    LICENSE_ACTIVATION_FAIL,

    /**
     * 其他状态,销毁异常
     */
    LICENSE_DEACTIVATION_FAIL,

    /**
     * recognize()方法调用返回结果,未init()
     */
    SDK_NOT_INIT,
    /**
     * 加载模型数据异常
     */
    LOAD_MODEL_ERROR,
    /**
     * 识别状态错误
     */
    INVALID_STATUS,
    /**
     * 实际图像错误
     */
    IMAGE_ERROR,
    /**
     * 识别过程检测到手部
     */
    DETECT_HAND,
    /**
     * 识别过程检测到提袋
     */
    DETECT_BAG,
    /**
     * 识别过程检测到背景值空
     */
    DETECT_BLANK,
    ;


    /**
     * Stored on the shared enum constant, so a detail set by one call stays attached to every
     * later use of that constant until setMessage replaces it.
     */
    String message;

    public String getMessage() {
        // Null and empty both yield "", so text built from it gains no stray "()".
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return "(" + message + ")";
    }

    /**
     * Requires a non-null model, since every branch ends by calling model.getMessage(). Of the 18
     * constants, only UNKNOWN reaches the final unknown-error string; each other has its own
     * branch.
     */
    public static String getI18NMessage(Context context, SFErrorCode model) {
        if (model == SUCCESS) {
            return context.getString(R.string.sf_sdk_error_msg_success) + model.getMessage();
        }
        if (model == PARAM_ERROR) {
            return context.getString(R.string.sf_sdk_error_msg_invalid_param) + model.getMessage();
        }
        if (model == APP_AUTH_EMPTY) {
            return context.getString(R.string.sf_sdk_error_msg_app_auth_empty) + model.getMessage();
        }
        if (model == LICENSE_NOT_ACTIVATED) {
            return context.getString(R.string.sf_sdk_error_msg_inactivate) + model.getMessage();
        }
        if (model == LICENSE_INVALID) {
            return context.getString(R.string.sf_sdk_error_msg_invalid_device) + model.getMessage();
        }
        if (model == LICENSE_EXPIRED) {
            return context.getString(R.string.sf_sdk_error_msg_invalid_date) + model.getMessage();
        }
        if (model == LICENSE_DEACTIVED) {
            return context.getString(R.string.sf_sdk_error_msg_deactivated) + model.getMessage();
        }
        if (model == LICENSE_ACTIVATION_FAIL) {
            return context.getString(R.string.sf_sdk_error_msg_activate_fail) + model.getMessage();
        }
        if (model == LICENSE_DEACTIVATION_FAIL) {
            return context.getString(R.string.sf_sdk_error_msg_deactivate_fail) + model.getMessage();
        }
        if (model == SDK_NOT_INIT) {
            return context.getString(R.string.sf_sdk_error_msg_un_init) + model.getMessage();
        }
        if (model == LOAD_MODEL_ERROR) {
            return context.getString(R.string.sf_sdk_error_msg_load_model_error) + model.getMessage();
        }
        if (model == IMAGE_ERROR) {
            return context.getString(R.string.sf_sdk_error_msg_image_error) + model.getMessage();
        }
        if (model == DETECT_HAND) {
            return context.getString(R.string.sf_sdk_error_msg_detect_hand) + model.getMessage();
        }
        if (model == DETECT_BAG) {
            return context.getString(R.string.sf_sdk_error_msg_detect_bag) + model.getMessage();
        }
        if (model == DETECT_BLANK) {
            return context.getString(R.string.sf_sdk_error_msg_detect_blank) + model.getMessage();
        }
        if (model == INVALID_STATUS) {
            return context.getString(R.string.sf_sdk_error_msg_invalid_status) + model.getMessage();
        }
        if (model == EMPTY) {
            // EMPTY has no localized text, so it returns only the detail: "" with no message set,
            // or "(reason)" after setMessage("reason").
            return model.getMessage();
        }
        return context.getString(R.string.sf_sdk_error_msg_unknown) + model.getMessage();
    }

    @Override
    public String toString() {
        // Before any getInstance call this is null and the fallback applies, e.g. PARAM_ERROR with
        // message "timeout" prints "PARAM_ERROR(timeout)".
        Context context = AppContextHolder.appContext;
        if (context != null) {
            return getI18NMessage(context, this);
        } else {
            return this.name() + getMessage();
        }
    }

    public boolean isOk() {
        return this == SUCCESS;
    }

    /**
     * Returns this so a code and its detail can be returned in one expression, as in return
     * PARAM_ERROR.setMessage("x").
     */
    public SFErrorCode setMessage(String message) {
        this.message = message;
        return this;
    }

}
