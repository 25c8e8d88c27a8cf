package com.ke51.pos.base.other

/**
 * Single-method receiver for one result of type T.
 */
interface Callback<T> {
    fun callback(data: T)
}
