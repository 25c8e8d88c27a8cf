/*
 * Functional interface for a callback that receives one value.
 */
package com.ke51.base.itfc

fun interface Action<T> {
    fun invoke(data: T)
}
