/*
 * Generic single-method callback that hands one item of type T to onCall.
 */
package com.ke51.pos.task;

public interface Listener<T> {
    void onCall(T item);
}
