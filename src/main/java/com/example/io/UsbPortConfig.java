/*
 * Pairs a USBPort reference with fixed buffer sizes: 64 bytes and half that, 32.
 */
package com.example.io;

final class UsbPortConfig
{
    final USBPort port;

    private UsbPortConfig(USBPort port)
    {
        this.port = port;
    }


    public static final int bufferSize = 0x40;
    public static final int halfBufferSize = bufferSize / 0x02;

}
