/*
 * Carries a required name string and optional untyped data, null by default.
 */
package com.ke51.pos.module.event

class SwitchFragEvent(val name: String, val data: Any? = null) {
}
