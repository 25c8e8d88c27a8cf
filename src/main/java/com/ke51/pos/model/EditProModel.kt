/*
 * Remembers the last chosen unit and the last weight unit in the key-value store under fixed keys.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel

class EditProModel : BaseModel() {
    var lastUnit: String?
        get() {
            return kvDao().get("LAST_UNIT")
        }
        set(unit) {
            // Assigning null throws, because the value is asserted non-null before it is stored.
            kvDao().put("LAST_UNIT", unit!!)
        }

    val lastWeightUnit: String?
        get() {
            return kvDao().get("LAST_WEIGHT_UNIT")
        }

    fun setLastWeight(unit: String) {
        kvDao().put("LAST_WEIGHT_UNIT", unit)
    }
}
