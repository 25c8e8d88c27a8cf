/*
 * Finds the VIP price rows for one SKU id, sorting them by index when there are several.
 */
package com.ke51.pos.module.db.dao

import com.be.database.dao.BaseDao
import com.ke51.pos.module.product.model.VipPrice

class VipPriceDao : BaseDao<VipPrice, String>() {
    fun queryBySkuId(skuId: String): MutableList<VipPrice> {
        return dao!!.queryBuilder().where().eq("sku_id", skuId).query().apply {
            if(size > 1)sortBy{ it.index }
        }
    }
}
