/*
 * Implements the OSD device contract for Sunmi hardware as a no-op: init only reports whether the
 * shop configuration enables Sunmi OSD, the content calls do nothing, enable reports false, and
 * the setters report success without storing anything.
 */
package com.ke51.pos.module.hardware.osd;

import com.ke51.pos.utils.ShopConfUtils;

public class SunmiOsd implements OsdDevice {

    @Override
    public boolean init(String ip) {
        return ShopConfUtils.INSTANCE.enableSunmiOsd();
    }

    @Override
    public void setContent(String content, boolean append, Callback callback) throws Exception {
    }

    @Override
    public void clearContent(Callback callback) throws Exception {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean enable() {
        return false;
    }

    @Override
    public boolean setIP(String ip) {
        return true;
    }

    @Override
    public int port() {
        return 0;
    }

    @Override
    public boolean setLineNum(int lineNum) {
        return true;
    }
}
