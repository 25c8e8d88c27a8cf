/*
 * Looks up SuperProduct records through the product DAO from DbManager, either one by product id
 * or a batch by a list of ids.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.product.model.SuperProduct

class AiResultModel : BaseModel() {
    fun findProByProid(proid: String?): SuperProduct? {
        // A null id returns null without touching the database.
        if (proid == null) return null
        return DbManager.getProDao().queryByProid(proid)
    }

    fun getProListByIdList(proIds: List<String>): List<SuperProduct> {
        return DbManager.getProDao().getListByProIds(proIds)
    }
}
