package com.ke51.base.itfc;

/**
 * A four-argument action.
 */
public interface Action4<T, T2, T3, T4> {
    void invoke(T t, T2 t2, T3 t3, T4 t4);
}
