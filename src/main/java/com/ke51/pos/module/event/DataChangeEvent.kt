/*
 * Carries an integer type, with constants 0 to 3 defined here, plus optional untyped data.
 */
package com.ke51.pos.module.event

class DataChangeEvent(val type: Int, val data: Any? = null) {
    companion object {
        const val TYPE_PRO = 0
        const val TYPE_NON_STAND_PRO= 1
        const val TYPE_TICKET_SET= 2
        const val TYPE_LABEL_SET = 3
    }
}
