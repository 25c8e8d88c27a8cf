/*
 * Drives a display through OsdMiddleware at a stored IP and a fixed port. init opens the SDK, and
 * setContent may clear the screen, then waits, then writes text at a fixed position. Every call
 * treats a middleware return of 1 as success.
 */
package com.ke51.pos.module.hardware.osd;

import android.text.TextUtils;
import android.util.Log;

import cn.ke51.osdmiddleware.OsdMiddleware;

import com.ke51.pos.AppUtil;

public class DiJieOsd implements OsdDevice {
    /**
     * Fixed draw position passed to every set call.
     */
    private int x = 10;
    private int y = 10;

    private OsdMiddleware mMiddleware = new OsdMiddleware();
    private String mIP;

    @Override
    public boolean init(String ip) {
        Log.i("AFTER_OSD_INIT_RESULT", "" + ip);
        if (ip == null) {
            return false;
        }
        mIP = ip;
        int i = mMiddleware.initSDK(ip, port());
        Log.i("OSD_INIT_RESULT", "" + i);
        return i == 1;
    }

    @Override
    public boolean setIP(String ip) {
        // Only stores the address for later calls; it does not rerun initSDK.
        mIP = ip;
        return true;
    }

    @Override
    public void exit() {
        mMiddleware.exitSDK();
    }

    @Override
    public int port() {
        return 6605;
    }

    @Override
    public boolean setLineNum(int number) {
        int i = mMiddleware.setOsdDisplayLineNum(number);
        return i == 1;
    }

    @Override
    public void setContent(String content, boolean clear, Callback callback) throws Exception {
        if (clear) {
            mMiddleware.clear(mIP, port(), AppUtil.getSn());
        }
        // Runs on every call, even when clear is false, so each write takes at least 200 ms.
        sleep(200);
        int i = 0;
        if (!TextUtils.isEmpty(content)) {
            // The middleware receives the GB2312 byte count, not the char count. An empty or null
            // content skips the write and leaves i at 0, so the callback gets ERROR.
            int length = content.getBytes("GB2312").length;
            i = mMiddleware.set(mIP, port(), content, length, x, y, (short) 1, "");
        }
        if (callback != null)
            callback.complete(i == 1 ? OsdResult.OK : OsdResult.ERROR);
    }

    @Override
    public void clearContent(Callback callback) {
        int i = mMiddleware.clear(mIP, port(), AppUtil.getSn());
        if (callback != null)
            callback.complete(i == 1 ? OsdResult.OK : OsdResult.ERROR);
    }

    @Override
    public boolean enable() {
        // Requires both the static middleware flag and a non-empty IP from init or setIP.
        return OsdMiddleware.enable && !TextUtils.isEmpty(mIP);
    }

    public void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
