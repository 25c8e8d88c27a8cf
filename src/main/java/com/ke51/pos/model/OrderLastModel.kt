/*
 * Keeps the last chosen unit, last weight unit and last successfully paid order in the key-value
 * store. Units are plain strings under fixed keys. The order is read back from JSON.
 */
package com.ke51.pos.model

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.utils.JsonUtil

class OrderLastModel : BaseModel() {

    fun getLastUnit(): String {
        return kvDao().get("LAST_UNIT")
    }

    fun setLastUnit(unit: String) {
        kvDao().put("LAST_UNIT", unit)
    }

    fun getLastOrder(): Order? {
        val table = DbManager.getKvDao().queryById("LAST_ORDER_PAY_SUCCESS")
        // Returns null when the LAST_ORDER_PAY_SUCCESS row or its value is absent.
        return table?.value?.let { JsonUtil.fromJson<Order>(it, object : TypeToken<Order>() {}.type) }
    }

    fun getLastWeightUnit(): String {
        return kvDao().get("LAST_WEIGHT_UNIT")
    }

    /**
     * Writes the same LAST_WEIGHT_UNIT key that getLastWeightUnit reads.
     */
    fun setLastWeight(unit: String) {
        kvDao().put("LAST_WEIGHT_UNIT", unit)
    }

}
