/*
 * Lists the outcomes passed to the auth callbacks. Each constant carries a changeable detail
 * message. getAuthErrorCodeMessage maps a constant to a string resource and appends that detail.
 * toString uses it once the shared application context is set.
 */
package com.mitator.auth;

import android.content.Context;
import android.text.TextUtils;

import com.mitator.check.imageproc.R;

/**
 * 错误码
 */
public enum SFAuthErrorCode {
    /**
     * 成功
     */
    SUCCESS,
    /**
     * 参数错误，API参数非法
     */
    PARAM_ERROR,
    /**
     * 未激活，相应的license文件未找到。
     */
    LICENSE_NOT_ACTIVATED,
    /**
     * 无效License，检验时会Native层校验License文件生效状态，如果得到结果非法，即为Invalid
     */
    LICENSE_INVALID,
    /**
     * License过期
     */
    LICENSE_EXPIRED,
    /**
     * 去激活
     */
    LICENSE_DEACTIVED,
    /**
     * 激活失败
     */
    LICENSE_ACTIVATION_FAIL,
    /**
     * 去激活失败
     */
    LICENSE_DEACTIVATION_FAIL,
    /**
     * 繁忙
     */
    BUSY,
    /**
     * 未知错误
     */
    UNKNOWN,
    ;

    //显示错误消息
    String message;

    {
        // Every constant starts with an empty detail, so getMessage returns "" until setMessage is
        // called.
        this.message = "";
    }

    /**
     * 获取错误信息
     */
    public static String getAuthErrorCodeMessage(Context context, SFAuthErrorCode authErrorCode) {
        // Each constant maps to its own resource: LICENSE_INVALID uses the invalid-device text and
        // LICENSE_EXPIRED the invalid-date text. UNKNOWN falls to the unknown text. The detail is
        // appended, so BUSY with detail x gives the busy text followed by (x).
        if (authErrorCode == SUCCESS) {
            return context.getString(R.string.core_error_msg_success) + authErrorCode.getMessage();
        } else if (authErrorCode == PARAM_ERROR) {
            return context.getString(R.string.core_error_msg_param_error) + authErrorCode.getMessage();
        } else if (authErrorCode == LICENSE_NOT_ACTIVATED) {
            return context.getString(R.string.core_error_msg_not_activate) + authErrorCode.getMessage();
        } else if (authErrorCode == LICENSE_INVALID) {
            return context.getString(R.string.core_error_msg_invalid_device) + authErrorCode.getMessage();
        } else if (authErrorCode == LICENSE_EXPIRED) {
            return context.getString(R.string.core_error_msg_invalid_date) + authErrorCode.getMessage();
        } else if (authErrorCode == LICENSE_DEACTIVED) {
            return context.getString(R.string.core_error_msg_already_deactivated) + authErrorCode.getMessage();
        } else if (authErrorCode == LICENSE_ACTIVATION_FAIL) {
            return context.getString(R.string.core_error_msg_activate_failed) + authErrorCode.getMessage();
        } else if (authErrorCode == LICENSE_DEACTIVATION_FAIL) {
            return context.getString(R.string.core_error_msg_deactivate_failed) + authErrorCode.getMessage();
        } else if (authErrorCode == BUSY) {
            return context.getString(R.string.core_error_msg_busy) + authErrorCode.getMessage();
        } else {
            return context.getString(R.string.core_error_msg_unknown) + authErrorCode.getMessage();
        }
    }

    public String getMessage() {
        // Empty or null detail gives ""; otherwise the detail is wrapped in parentheses, so
        // Code:-6005 becomes (Code:-6005).
        if (TextUtils.isEmpty(message)) {
            return "";
        } else {
            return "(" + message + ")";
        }
    }

    public SFAuthErrorCode setMessage(String message) {
        // Stores the detail on the enum constant itself and returns it for chaining. Every use of
        // that constant sees the text, and it stays until the next setMessage.
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        // Without a stored context, name and detail are joined directly, so LICENSE_INVALID with
        // detail Code:-6005 prints LICENSE_INVALID(Code:-6005).
        if (AppContextHolder.context != null) {
            return getAuthErrorCodeMessage(AppContextHolder.context, this);
        } else {
            return this.name() + getMessage();
        }

    }
}
