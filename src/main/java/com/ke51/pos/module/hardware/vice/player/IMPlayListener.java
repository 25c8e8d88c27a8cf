/*
 * Callbacks for start, pause, resume and completion, each given the player.
 */
package com.ke51.pos.module.hardware.vice.player;

public interface IMPlayListener {
    void onStart(IMPlayer player);
    void onPause(IMPlayer player);
    void onResume(IMPlayer player);
    void onComplete(IMPlayer player);
}
