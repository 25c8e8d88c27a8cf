/*
 * A String-to-String HashMap whose add methods return the map so calls can be chained. Numbers
 * become text through string concatenation: add("n", 3) stores "3", and add("n", 3f) stores "3.0".
 */
package com.ke51.pos.utils;

import java.util.HashMap;

public class ParamsMap extends HashMap<String, String> {


    public ParamsMap add(String k, String v) {
        super.put(k, v);
        return this;
    }

    public ParamsMap add(String k, int v) {
        return add(k, v + "");
    }

    public ParamsMap add(String k, float v) {
        return add(k, v + "");
    }


}
