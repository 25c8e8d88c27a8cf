/*
 * Maps numeric result codes to localized messages from the imageproc string resources.
 */
package com.mitator.check.jni;

import android.content.Context;

import com.mitator.check.imageproc.R;

import java.io.Serializable;

public class JniCommon implements Serializable {
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALIDDEVICE = -1001;
    public static final int ERROR_INVALIDDATE = -1002;
    public static final int ERROR_LICENSE_NOT_FOUND = -1007;

    public JniCommon() {
    }

    /**
     * Starts from the unknown-error string, so any code without a case, such as -1003, returns
     * that message, while -1007 gives core_error_msg_no_license. The cases use literals equal to
     * the constants above, so changing a constant alone leaves this mapping unchanged.
     */
    public static String getErrorMessage(Context context,int code) {
        String errorMsg = context.getString(R.string.core_error_msg_unknown);
        switch(code) {
        case -1002:
            errorMsg = context.getString(R.string.core_error_msg_invalid_date);
            break;
        case -1001:
            errorMsg = context.getString(R.string.core_error_msg_invalid_device);
            break;
        case 0:
            errorMsg = context.getString(R.string.core_error_msg_success);
            break;
        case -1007:
            errorMsg = context.getString(R.string.core_error_msg_no_license);
        }

        return errorMsg;
    }
}
