/*
 * Takes an optional nullable isUpdate flag, false by default, as a plain constructor parameter.
 */
package com.ke51.pos.module.event

class ProChangeEvent(isUpdate: Boolean? = false) {
}
