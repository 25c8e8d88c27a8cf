/*
 * A lambda that takes no arguments and does nothing.
 */
package com.ke51.pos.view.act

val AfterInitNoopAction = { }
