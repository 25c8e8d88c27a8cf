/*
 * Keeps one row per staff member holding that staff member's cart lines as JSON in content_json,
 * keyed by staff_no. updateByStaffNo serializes the list through genModel, then rewrites the
 * single existing row in place or writes a new one. SQL errors are printed and swallowed, so
 * callers get no failure signal, and a failed lookup returns null.
 */
package com.ke51.pos.module.db.table

import com.be.database.dao.BaseDao
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.utils.JsonUtil
import java.sql.SQLException

class ShoppingCartDao : BaseDao<ShoppingCartProTableModel, Int>() {

    fun updateByStaffNo(staffNo: String, proList: ArrayList<OrderPro>) {
        val model = genModel(staffNo, proList)
        try {
            //存在多条记录时清空后重新写入
            dao!!.queryBuilder().where().eq("staff_no", model.staff_no).query().apply {
                when{
                    // Zero rows gets a new row. More than one row clears this staff member's
                    // rows, and then one row is written.
                    isEmpty () || size > 1 ->{
                        if(size > 1)clearByStaffNo(staffNo)
                        dao!!.createOrUpdate(model)
                    }
                    else -> {
                        // Exactly one row: only its content is replaced, so the existing row and
                        // its key are reused.
                        this[0].let {
                            it.content_json = model.content_json
                            dao!!.createOrUpdate(it)
                        }
                    }
                }
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    fun clearByStaffNo(staffNo: String?) {
        try {
            val deleteBuilder = dao!!.deleteBuilder()
            deleteBuilder.where().eq("staff_no", staffNo)
            deleteBuilder.delete()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    private fun genModel(staffNo: String, proList: List<OrderPro>): ShoppingCartProTableModel {
        val content_json = JsonUtil.toJson(proList)
        return ShoppingCartProTableModel(staffNo, content_json)
    }

    fun queryMapByStaffNo(staffNo: String?): ShoppingCartProTableModel? {
        return try {
            // Returns the first matching row, or null when this staff member has no cart saved.
            dao!!.queryBuilder().where().eq("staff_no", staffNo).queryForFirst()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
