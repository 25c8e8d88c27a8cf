/*
 * Shared string constants naming the USB permission actions, general and label variant.
 */
package com.be.printer.core;

public class Global {
    //USB启动
    public static final String USB_PERMISSION = "com.be.print.USB_PERMISSION";
    public static final String LABEL_USB_PERMISSION = "com.be.print.LABEL_USB_PERMISSION";
}
