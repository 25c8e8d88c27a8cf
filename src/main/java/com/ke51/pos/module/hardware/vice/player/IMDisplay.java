/*
 * Output target for a player: a surface holder and view, plus playback callbacks.
 */
package com.ke51.pos.module.hardware.vice.player;

import android.view.SurfaceHolder;
import android.view.View;

public interface IMDisplay extends IMPlayListener{
    SurfaceHolder getHolder();
    View getDisplayView();
}
