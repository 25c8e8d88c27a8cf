/*
 * Holds only the context and ISV id given to initialize. finallize clears the context but leaves
 * the id in place.
 */
package com.alipay.iot.sdk.security;

import android.content.Context;

/**
 * Device security functions.
 */
public class SecurityAPIImpl implements SecurityAPI {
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
