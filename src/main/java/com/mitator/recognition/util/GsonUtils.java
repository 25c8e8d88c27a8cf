/*
 * Serialises and parses JSON through one shared Gson instance, which Gson allows to be used from
 * several threads.
 */
package com.mitator.recognition.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static String toJson(Object o, Type type) {
        return GSON.toJson(o, type);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * Takes a Type for generic targets such as a list of beans.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
