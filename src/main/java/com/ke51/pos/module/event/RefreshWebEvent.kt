/*
 * Pairs a required name string with optional untyped data that defaults to null.
 */
package com.ke51.pos.module.event

class RefreshWebEvent(val name: String, val data: Any? = null) {
}
