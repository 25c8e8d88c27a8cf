package com.ke51.base.itfc

/**
 * A callback that takes one value.
 */
interface Action<T> {
    fun invoke(data: T)
}
