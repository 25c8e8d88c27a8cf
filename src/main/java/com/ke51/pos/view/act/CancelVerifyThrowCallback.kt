/*
 * Error callback that rethrows any Throwable as an IllegalStateException carrying its toString
 * text.
 */
package com.ke51.pos.view.act

val CancelVerifyThrowCallback = { t: Throwable -> throw IllegalStateException(t.toString()) }
