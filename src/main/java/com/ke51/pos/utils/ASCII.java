package com.ke51.pos.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The text a request is signed over: the params sorted by name in ASCII order as
 * "a=1&b=2", then "&key=" and the secret key.
 */
public class ASCII {

    /**
     * @param skipEmpty leave out params whose value is null or empty
     */
    public static String sortParams(Map<String, ?> params, boolean skipEmpty, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders names by char code, so "B" comes before "a". A null name throws
        // NullPointerException.
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            Object v = e.getValue();
            // Without skipEmpty, a null value is written as "null".
            if (skipEmpty && (v == null || TextUtils.isEmpty(v.toString()))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // {b=2, a=1} with key k gives "a=1&b=2&key=k".
            sb.append(e.getKey()).append('=').append(v);
        }
        // A null or empty key adds no "&key=" part.
        if (!TextUtils.isEmpty(key)) {
            sb.append("&key=").append(key);
        }
        return sb.toString();
    }
}
