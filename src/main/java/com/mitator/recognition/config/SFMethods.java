package com.mitator.recognition.config;

import android.content.Context;

import com.mitator.recognition.util.SPUtils;

public class SFMethods {
    /** The algorithm's own preferences (model update flags). */
    public static SPUtils getAlgoSp(Context context) {
        // Each call opens a new wrapper over the same sf_algo preferences file.
        return new SPUtils(context, "sf_algo");
    }
}
