/*
 * Stores the context and ISV id from initialize. finallize releases the context and leaves the id
 * untouched.
 */
package com.alipay.iot.sdk.utility;

import android.content.Context;

/**
 * Device utilities.
 */
public class UtilityAPIImpl implements UtilityAPI {
    private Context context;
    private String isvId;

    @Override
    public void initialize(Context context, String isvId) {
        this.context = context;
        this.isvId = isvId;
    }

    @Override
    public void finallize() {
        context = null;
    }
}
