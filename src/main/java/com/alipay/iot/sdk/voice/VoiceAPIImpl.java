/*
 * Keeps the context and ISV id from initialize. finallize clears only the context.
 */
package com.alipay.iot.sdk.voice;

import android.content.Context;

/**
 * Voice broadcast.
 */
public class VoiceAPIImpl implements VoiceAPI {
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
