/*
 * Callback contract that receives a status event's fields and data buffer.
 */
package com.mitator.camerauvc.usb;

import java.nio.ByteBuffer;

public interface IStatusCallback {
    void onStatus(final int statusClass, final int event, final int selector,
                  final int statusAttribute, final ByteBuffer data);
}
