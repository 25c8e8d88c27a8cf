/*
 * Converts loose String-keyed maps into Bundles for the BPaaS service calls.
 */
package com.alipay.iot.bpaas.api.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class BPaaSUtils {
    /**
     * Copies the entries a Bundle can carry; other values (views and the like) stay behind.
     */
    public static Bundle map2Bundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        // A null map gives an empty Bundle rather than null.
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // Bundle is tested before Parcelable, and String, Integer, Long and Boolean before
            // Serializable, since each also matches the broader type. A null value matches nothing
            // and is skipped. A Double such as 1.5 falls through to putSerializable.
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            }
        }
        return bundle;
    }
}
