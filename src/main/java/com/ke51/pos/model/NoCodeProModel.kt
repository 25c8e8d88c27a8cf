/*
 * Pages through non-standard products kept in the local database, optionally filtered by group,
 * and supplies group lists, product lookups and web addresses for editing. Listing and counting
 * apply the same filter, so page totals match the rows returned. A group id of "-1" selects
 * frequently used items rather than a real group.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.model.bean.NoCodePro
import com.ke51.pos.model.bean.NoCodeProGroup
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.db.dao.NoCodeProDao
import com.ke51.pos.module.product.model.SuperProduct

class NoCodeProModel : BaseModel() {
    val groupEditUrl: String?
        get() = getUrl("productGroup")

    fun geAddProductUrl(): String? {
        // Appends the non-standard type query string; a missing base URL stays null.
        return getUrl("addProduct")?.plus("?type=non_standard")
    }

    fun dao(): NoCodeProDao = DbManager.getNoCodeProDao()

    fun findProByProid(item: String?): SuperProduct? {
        if (item == null) return null
        return DbManager.getProDao().queryByProid(item)
    }

    fun getNoCodeProList(page: Int, groupId: String? = null): MutableList<NoCodePro> {
        val queryBuilder = dao().dao!!.queryBuilder()
        if (groupId != null) {
            // "-1" selects rows whose is_used_often is 1, any other id matches group_id, and a
            // null id applies no filter.
            if (groupId == "-1") {
                queryBuilder.where().eq("is_used_often", 1);
            } else {
                queryBuilder.where().eq("group_id", groupId);
            }
        }
        queryBuilder.orderBy("order_index", true)
        // Pages are zero-based and 20 rows long: page 2 skips 40 rows and returns rows 41 to 60 in
        // order_index order.
        return queryBuilder.offset(page.toLong() * pageSize())
            .limit(pageSize().toLong()).query()
    }

    fun getTotalCount(groupId: String? = null): Long {
        val queryBuilder = dao().dao!!.queryBuilder()
        if (groupId != null) {
            if (groupId == "-1") {
                queryBuilder.where().eq("is_used_often", 1);
            } else {
                queryBuilder.where().eq("group_id", groupId);
            }
        }
        return queryBuilder.countOf();
    }

    val groupList: MutableList<NoCodeProGroup>
        get() = DbManager.getNoCodeGroupDao().queryAll()?.toMutableList() ?: mutableListOf()

    private fun pageSize(): Int {
        return 20
    }
}
