/*
 * Wraps JSONObject.putOpt so callers get a boolean in place of a JSONException; on failure the
 * stack trace is printed and false is returned.
 */
package com.aliyun.sls.android;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private JsonUtil() {
    }

    public static boolean putOpt(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.putOpt(key, value);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
