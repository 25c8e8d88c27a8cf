/*
 * Holds one stored VIP price row in ORMLite table kwy_vip_price, indexed by sku_id, keeping the
 * price as text and parsing it on demand.
 */
package com.ke51.pos.module.product.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.ke51.pos.utils.DecimalUtil
import java.io.Serializable

@DatabaseTable(tableName = "kwy_vip_price")
class VipPrice : Serializable {

    @DatabaseField(index = true)
    var sku_id: String? = null

    @DatabaseField(generatedId = true)
    var myId: Int = 0

    @DatabaseField
    var index: Int = 0

    @DatabaseField
    @JvmField
    var price: String? = null

    fun getPrice(): Float {
        return DecimalUtil.trim(price)
    }

    /**
     * Copies only index and price; sku_id stays null and myId stays 0.
     */
    fun copy(): VipPrice {
        return VipPrice().apply {
            this.index = this@VipPrice.index
            this.price = this@VipPrice.price
        }
    }
}
