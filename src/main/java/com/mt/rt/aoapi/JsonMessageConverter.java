/*
 * Contract for turning a JSON message into its XML string form.
 */
package com.mt.rt.aoapi;

import org.json.JSONObject;

public interface JsonMessageConverter {
    String convert(JSONObject msg);
}
