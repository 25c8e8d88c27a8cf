/*
 * Starts ParamsMap parameter maps and holds one Gson instance, built on first use. That Gson
 * handles Map<String, Object> with ObjTypeAdapterRewrite; neither lazy creation is synchronized.
 */
package com.ke51.pos.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ParamsMaker {

    private static ParamsMaker instance;
    private static Gson gson;


    public static ParamsMaker get() {
        if (null == instance) {
            instance = new ParamsMaker();
        }
        return instance;
    }


    /**
     * Returns a new map on every call, already holding the one pair.
     */
    public ParamsMap make(String k, String v) {
        ParamsMap map = new ParamsMap();
        map.put(k, v);
        return map;
    }


    public ParamsMap make() {
        return new ParamsMap();
    }





    public  static Gson getGson(){
        if (gson == null) {
            //Map<String, Object> 使用自定义适配器
            gson = new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<Map<String, Object>>() {}.getType(), new ObjTypeAdapterRewrite())
                    .create();
        }
        return gson;
    }


}
