/*
 * Callback that receives a single value of type T through onValue.
 */
package com.ke51.webview;

public interface OnReturnValue<T> {
    void onValue(T value);
}
