/*
 * Turns JSON into plain Java values by reading tokens recursively: arrays become ArrayLists,
 * objects become LinkedTreeMaps in input order, and strings stay strings. A number is read as its
 * literal text and typed by its shape: with '.', 'e' or 'E' it becomes a Double, otherwise an
 * Integer if it fits in 32 bits, else a Long. Non-null values are written by ParamsMaker's Gson
 * Object adapter.
 */
package com.ke51.pos.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a Map<String, Object> keeping whole numbers whole (1 stays 1, not 1.0); other numbers are
 * doubles. Writing is Gson's usual form.
 */
public class ObjTypeAdapterRewrite extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // nextString on a NUMBER token returns the literal text, so 1 is seen as "1"
                // rather than the double 1.0.
                String num = in.nextString();
                if (num.contains(".") || num.contains("e") || num.contains("E")) {
                    return Double.parseDouble(num);
                }
                // An integer literal too large for a long, such as 9223372036854775808, makes
                // parseLong throw NumberFormatException.
                long l = Long.parseLong(num);
                // For example, 5 gives Integer 5, 3000000000 gives Long 3000000000, and 2.50 gives
                // Double 2.5.
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                    return (int) l;
                }
                return l;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Reached only for a token that cannot start a value, such as END_ARRAY or NAME.
                throw new IllegalStateException("unexpected " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        ParamsMaker.getGson().getAdapter(Object.class).write(out, value);
    }
}
