/*
 * Callback contract that receives each frame as a ByteBuffer.
 */
package com.mitator.camerauvc.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(final ByteBuffer frame);
}
