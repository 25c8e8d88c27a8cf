/*
 * Functional interface for a callback that receives two values.
 */
package com.ke51.base.itfc

fun interface Action2<T, T2> {
    fun invoke(t: T, t2: T2)
}
