/*
 * A functional interface taking one value of type T, so lambdas can serve as a Callback.
 */
package com.ke51.pos.base.other

fun interface Callback<T> {
    fun callback(data: T)
}
