/*
 * Contract for one display device: init and exit it, set its address, line count and content, and
 * report whether it can be used.
 */
package com.ke51.pos.module.hardware.osd;

public interface OsdDevice {
    boolean init(String ip);

    boolean setIP(String ip);

    void exit();

    int port();

    boolean setLineNum(int number);

    void setContent(String content, boolean clear, Callback callback) throws Exception;

    void clearContent(Callback callback) throws Exception;

    boolean enable();
}
