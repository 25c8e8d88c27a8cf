package com.ke51.pos.utils;

import android.content.res.Resources;

/**
 * dp to px with the screen's density, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // The system's display metrics, not the app's resources: 10 dp at density 1.5 gives 15 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
