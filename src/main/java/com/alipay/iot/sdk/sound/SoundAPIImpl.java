/*
 * Keeps the context and ISV id passed to initialize. finallize drops the context but keeps the id.
 */
package com.alipay.iot.sdk.sound;

import android.content.Context;

/**
 * Device sound output.
 */
public class SoundAPIImpl implements SoundAPI {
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
