/*
 * Keeps each staff member's held orders as a single JSON row keyed by staff_no: updateByStaffNo
 * serializes the whole map and inserts or overwrites that row, queryMapByStaffNo reads it back and
 * clearByStaffNo deletes it. SQL errors are printed and swallowed.
 */
package com.ke51.pos.module.db.dao

import com.be.database.dao.BaseDao
import com.ke51.pos.module.db.table.HangupOrderTableModel
import com.ke51.pos.module.order.model.HangupOrder
import com.ke51.pos.utils.JsonUtil
import java.sql.SQLException

class HangupOrderDao : BaseDao<HangupOrderTableModel, Int>() {
    fun updateByStaffNo(staffNo: String, hangUpOrder: MutableMap<String, HangupOrder>) {
        val model = genModel(staffNo, hangUpOrder)
        try {
            val result = dao!!.queryBuilder().where().eq("staff_no", model.staff_no).query()
            var size = result.size
            // 存在多条记录时清空后重新写入
            if (size > 1) {
                clearByStaffNo(staffNo)
                // result still lists the deleted rows, so zeroing size sends control to the insert
                // branch.
                size = 0
            }
            if (size == 0)
                dao!!.createOrUpdate(model)
            else {
                // Reusing the stored row keeps its id, so createOrUpdate overwrites it instead of
                // adding a second row.
                val saved = result[0]
                saved.content_json = model.content_json
                dao!!.createOrUpdate(saved)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }

    private fun genModel(staffNo: String, hangUpOrder: Map<String, HangupOrder>): HangupOrderTableModel {
        return HangupOrderTableModel(staffNo, JsonUtil.toJson(hangUpOrder))
    }

    fun queryMapByStaffNo(staffNo: String?): HangupOrderTableModel? {
        try {
            // Returns null both when no row matches and when the query throws.
            return dao!!.queryBuilder().where().eq("staff_no", staffNo).queryForFirst()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 清除挂单数据
     */
    fun clearByStaffNo(staffNo: String) {
        try {
            val dao = dao!!
            val builder = dao.deleteBuilder()
            builder.where().eq("staff_no", staffNo)
            builder.delete()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }
}
