package com.ke51.base.itfc;

/**
 * A three-argument action.
 */
public interface Action3<T, T2, T3> {
    void invoke(T t, T2 t2, T3 t3);
}
