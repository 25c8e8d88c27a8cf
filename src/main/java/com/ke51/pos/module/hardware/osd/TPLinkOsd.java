/*
 * Drives an on-screen watermark on a networked device by posting JSON commands over HTTP to the
 * stored address. init stores the address, sends a clear command, then sends label capability
 * settings. setContent and clearContent each build a nested map made of method "do" plus an
 * osd_watermark object, and hand it to post. post sends the request synchronously and reports OK
 * or ERROR through the optional callback. The stored address is the only state shared between
 * calls, and post sends nothing until init has set it.
 */
package com.ke51.pos.module.hardware.osd;

import android.text.TextUtils;

import com.ke51.pos.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TPLinkOsd implements OsdDevice {

    private String mIP;
    /**
     * Label position sent as x_coor and y_coor in every setContent request; nothing in this class
     * changes these values.
     */
    private int x = 10;
    private int y = 10;

    @Override
    public boolean init(String ip) {
        // A null address fails init at once; an empty one is stored but makes every later post
        // return without sending.
        if (ip == null)
            return false;
        mIP = ip;
        try {
            Map<String, Object> map = new HashMap<>();
            Map map1 = new HashMap();
            Map map2 = new HashMap();
            // The clear command is sent first, and both requests here pass a null callback, so
            // neither outcome reaches the caller.
            clearContent(null);
            map.put("method", "do");
            map.put("osd_watermark", map1);
            map1.put("osd_watermark_capability", map2);
            map2.put("max_label_number", 16);
            map2.put("color", 32767);
            map2.put("font_size", 32);
            post(map, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void setContent(String content, boolean append, Callback callback) throws Exception {

        Map<String, Object> map = new HashMap<>();
        Map map1 = new HashMap();
        Map map2 = new HashMap();
        map.put("method", "do");
        map.put("osd_watermark", map1);
        map1.put("osd_label", map2);
        map2.put("string", content);
        // Length is the GB2312 byte count, not the character count: "AB" gives 2, while two
        // Chinese characters give 4. A null content throws here before anything is sent.
        int length = content.getBytes("GB2312").length;
        map2.put("length", length);
        map2.put("x_coor", x);
        map2.put("y_coor", y);
        post(map, callback);
    }

    @Override
    public void clearContent(Callback callback) throws Exception {
        Map<String, Object> map = new HashMap<>();
        Map map1 = new HashMap();
        map.put("method", "do");
        map.put("osd_watermark", map1);
        map1.put("osd_clear", 1);
        post(map, callback);
    }

    @Override
    public void exit() {

    }

    public boolean enable() {
        return true;
    }

    public boolean setIP(String ip) {
        // Reports false and does not store the address; only init sets it.
        return false;
    }

    @Override
    public int port() {
        return 80;
    }

    //调用tplink，send返回成功，或者错误后回调
    public void post(Map<String, Object> map, final Callback callback) throws Exception {
        // Without an address nothing is sent and the callback is not invoked.
        if (TextUtils.isEmpty(mIP))
            return;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, JsonUtil.INSTANCE.toJson(map));
        Request request = new Request.Builder().url("http://" + mIP)
                         .addHeader("Authorization", "Basic YOUR_TPLINK_AUTH")
                         .post(body)
                         .build();

        // execute blocks the calling thread for up to 10 seconds per phase, so callers must run
        // this off the Android main thread; connection failures throw to the caller instead of
        // reaching the callback.
        Response response = new OkHttpClient.Builder()
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .writeTimeout(10, TimeUnit.SECONDS)
                                    .readTimeout(10, TimeUnit.SECONDS)
                                    .build().newCall(request).execute();

        if (response != null && response.isSuccessful() && response.body() != null) {
            String json = response.body().string();
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // The reply must carry an error_code field, because getString throws if it is
                // absent. Only the string "1" counts as success, and any other value reports
                // ERROR.
                String statusCode = jsonObject.getString("error_code");
                if (!TextUtils.isEmpty(statusCode) && statusCode.equals("1")) {
                    if (callback != null)
                        callback.complete(OsdResult.OK);
                } else {
                    if (callback != null)
                        callback.complete(OsdResult.ERROR);
                }
            }
        } else {
            // A non-success HTTP status or a missing body reports ERROR.
            if (callback != null)
                callback.complete(OsdResult.ERROR);
        }
    }

    /**
     * Waits without passing on an interruption; the exception is only printed.
     */
    public void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setLineNum(int lineNum) {
        return true;
    }
}
