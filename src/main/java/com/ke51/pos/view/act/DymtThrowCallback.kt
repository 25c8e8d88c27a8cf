/*
 * Error callback that rethrows any Throwable as an IllegalStateException with its toString text.
 */
package com.ke51.pos.view.act

val DymtThrowCallback = { t: Throwable -> throw IllegalStateException(t.toString()) }
