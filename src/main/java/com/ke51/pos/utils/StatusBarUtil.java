/*
 * Edits an activity window's system UI flags. transparencyBar lets content lie under a fully
 * transparent status bar that the window paints itself. setLightStatusBar switches the icon colour
 * while keeping the other flags.
 */
package com.ke51.pos.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A see-through status bar, with dark or light icons.
 */
public class StatusBarUtil {

    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar draws its own scrim and ignores setStatusBarColor, so the flag
        // is cleared before the window takes over.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * dark: dark icons on a light bar. keepFullscreen keeps the layout under the bar.
     */
    public static void setLightStatusBar(Activity activity, boolean dark, boolean keepFullscreen) {
        View decor = activity.getWindow().getDecorView();
        // Starting from the current flags keeps any flags set earlier, such as those from
        // transparencyBar.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (keepFullscreen) {
            // This only adds flags, so false leaves existing layout flags in place rather than
            // clearing them.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decor.setSystemUiVisibility(flags);
    }
}
