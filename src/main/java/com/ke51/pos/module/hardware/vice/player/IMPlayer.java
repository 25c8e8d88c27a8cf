/*
 * Player contract: attach a display, set a source with a priority, play or pause, and take
 * lifecycle events.
 */
package com.ke51.pos.module.hardware.vice.player;

public interface IMPlayer {
    void setDisplay(IMDisplay display);
    void setSource(String url, int priority) throws MPlayerException;
    void play() throws MPlayerException;
    void pause();

    void onPause();
    void onResume();
    void onDestroy();

}
