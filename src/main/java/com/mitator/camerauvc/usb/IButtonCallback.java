/*
 * Callback contract that receives a button index and its state.
 */
package com.mitator.camerauvc.usb;

public interface IButtonCallback {
    void onButton(final int button, final int state);
}
