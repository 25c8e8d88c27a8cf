/*
 * Persists operation-log rows for syncing: add inserts one, queryByDate pulls a day's rows whose
 * state is 0 or less, updateState records a row's sync result by flag_id, and deleteByDateLt
 * purges rows below a flag_id bound and returns them. Failures are printed or logged and reported
 * as -1, null or nothing.
 */
package com.ke51.pos.module.db.dao

import com.be.database.dao.BaseDao
import com.ke51.base.log.Logger
import com.ke51.pos.module.db.table.OpLogModel
import java.sql.SQLException

/**
 * 操作日志dao
 */
class OpLogDao : BaseDao<OpLogModel, Int>() {
    var opLogDao: OpLogDao? = null
    /**
     * Caps how many rows queryByDate returns in one call.
     */
    private val MAX_COMMIT_COUNT = 200L

    protected fun getTableClass(): Class<*> {
        return OpLogModel::class.java
    }

    fun getInstance(): OpLogDao? {
        if (opLogDao == null) {
            synchronized(OpLogDao::class.java) {
                if (opLogDao == null) {
                    opLogDao = OpLogDao()
                }
            }
        }
        return opLogDao
    }

    fun add(data: OpLogModel?): Int {
        try {
            // Returns the inserted-row count from create; the -1 below marks a failed insert.
            return dao!!.create(data)
        } catch (e: Exception) {
            Logger.get().commit("order insert formatError", e)
            e.printStackTrace()
        }

        return -1
    }

    /**
     * 查询操作日志
     * @param date 日期
     */
    fun queryByDate(date: String): List<OpLogModel>? {
        try {
            // Results come newest first, so when there are more than 200 matches the oldest are
            // left out; the LIKE pattern matches any operate_time containing the date text.
            return dao!!.queryBuilder().orderBy("operate_time", false).limit(MAX_COMMIT_COUNT)
                    .where()
                    .le("state", 0)
                    .and()
                    .like("operate_time", "%$date%")
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 更新同步状态
     * @param flag_id 标记id
     * @param state 同步状态
     */
    fun updateState(flag_id: Long, state: Int, sync_time: String?): Int {
        try {
            // Only the first row with this flag_id is changed; the method returns 0 whether or not
            // one was found.
            val model = dao!!.queryBuilder().where().eq("flag_id", flag_id).queryForFirst()

            if (model != null) {
                model.state = state
                model.sync_time = sync_time
                dao!!.update(model)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return 0
    }

    fun deleteByDateLt(date: Long): List<OpLogModel>? {
        var list: List<OpLogModel>? = null
        try {
            list = dao!!.queryBuilder().orderBy("operate_time", false)
                    .where()
                    .lt("flag_id", date)
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        try {
            val builder = dao!!.deleteBuilder()
            builder.where().lt("flag_id", date)
            builder.delete()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return list
    }
}
