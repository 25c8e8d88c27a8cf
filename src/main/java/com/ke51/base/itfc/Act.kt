/*
 * Functional interface for a callback with no arguments or result.
 */
package com.ke51.base.itfc

fun interface Act {
    fun invoke()
}
