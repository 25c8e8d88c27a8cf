package com.ke51.base.itfc

/**
 * A callback that takes no arguments.
 */
interface Act {
    fun invoke()
}
