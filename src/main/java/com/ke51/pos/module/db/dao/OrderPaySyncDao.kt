/*
 * Tracks orders' pay-sync rows keyed by order_no. The companion holds one shared instance; queries
 * fetch rows by day, by sync state or by refund flag, and the write methods either insert when no
 * row with the order_no exists or update state, refund flag or sync time on the rows found.
 * deleteByDateLt purges rows older than a timestamp and logs each one before removal. SQL errors
 * are printed and turn into null, 0 or no change.
 */
package com.ke51.pos.module.db.dao

import android.util.Log
import com.be.database.dao.BaseDao
import com.ke51.pos.module.db.table.OrderPaySync
import com.ke51.pos.utils.JsonUtil
import java.sql.SQLException

/**
 * 支付订单dao
 */
class OrderPaySyncDao : BaseDao<OrderPaySync, Int>() {

    companion object {
        /**
         * Volatile keeps the double-checked locking in getInstance from exposing a half-built
         * instance, so at most one is created across threads.
         */
        @Volatile
        var orderPaySyncDao: OrderPaySyncDao? = null
        val TAG: String = OrderPaySyncDao::class.java.name

        fun getInstance(): OrderPaySyncDao? {
            if (orderPaySyncDao == null) {
                synchronized(OrderPaySyncDao::class.java) {
                    if (orderPaySyncDao == null) {
                        orderPaySyncDao = OrderPaySyncDao()
                    }
                }
            }
            return orderPaySyncDao
        }
    }

    protected val tableClass: Class<*>
        get() = OrderPaySync::class.java

    /**
     * 查询订单
     * @param date 日期
     */
    fun queryByDate(date: String?): List<OrderPaySync>? {
        try {
            // Matches date_time exactly, newest create_time first.
            return dao!!.queryBuilder().orderBy("create_time", false)
                    .where()
                    .eq("date_time", date)
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 按状态查询订单
     * @param orderType 订单类型
     */
    fun queryOrderByState(orderType: String?, state: Int): List<OrderPaySync>? {
        try {
            // Returns at most 20 rows with state at or below the given value, newest first.
            return dao!!.queryBuilder().limit(20).orderBy("create_time", false)
                    .where().eq("order_type", orderType)
                    .and()
                    .le("state", state)
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 按状态查询退款订单
     * @param orderType 订单类型
     */
    fun queryOrderRefundByState(orderType: String?, state: Int, refundType: Int): List<OrderPaySync>? {
        try {
            // Same as queryOrderByState, additionally requiring isRefundAll to equal refundType.
            return dao!!.queryBuilder().limit(20).orderBy("create_time", false)
                    .where().eq("order_type", orderType)
                    .and()
                    .le("state", state)
                    .and()
                    .eq("isRefundAll", refundType)
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    fun deleteByDateLt(date: Long): List<OrderPaySync>? {
        var list: List<OrderPaySync>? = null
        try {
            // The rows are read before deleting, using the same condition, so the caller gets the
            // rows being removed; a failed read still lets the delete run and returns null.
            list = dao!!.queryBuilder().orderBy("create_time", false)
                    .where()
                    .lt("date_time_long", date)
                    .query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // Each row is logged as JSON before it is deleted.
        list?.indices?.forEach {
            Log.i(TAG, "i = " + it + "  item = " + JsonUtil.toJson(list!![it]))
        }

        try {
            val builder = dao!!.deleteBuilder()
            builder.where().lt("date_time_long", date)
            builder.delete()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * 删除数据
     */
    fun deleteOrder(orderPaySync: OrderPaySync) {
        try {
            val builder = dao!!.deleteBuilder()
            // Deletes every row sharing this order_no, not only the given object.
            builder.where().eq("order_no", orderPaySync.order_no)
            builder.delete()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }

    /**
     * 查询订单
     * @param orderNo 订单编号
     */
    fun queryByOrderNo(orderNo: String?): OrderPaySync? {
        var pay: OrderPaySync? = null
        try {
            // Null when no row matches or the query throws; with duplicates the first returned row
            // wins.
            val list: List<OrderPaySync>? = dao!!.queryBuilder().where().eq("order_no", orderNo).query()
            if (list != null && list.size != 0) {
                pay = list[0]
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return pay
    }

    override fun add(model: OrderPaySync): Int {
        var count = 0
        try {
            Log.i(TAG, "add <<<")
            // Inserts only when no row has this order_no; otherwise nothing is written and 0 is
            // returned.
            val list: List<OrderPaySync>? = dao!!.queryBuilder().where().eq("order_no", model.order_no).query()
            if (list == null || list.size == 0) {
                Log.i(TAG, "add 001")
                count = dao!!.create(model)
            }
        } catch (e: SQLException) {
            Log.i(TAG, "add 001 e = " + e)
            e.printStackTrace()
        }

        return count
    }

    /**
     * 更新数据
     */
    fun addOrUpdate(model: OrderPaySync): Int {
        try {
            Log.i(TAG, "addOrUpdate <<<")
            val list: List<OrderPaySync>? = dao!!.queryBuilder().where().eq("order_no", model.order_no).query()
            if (list != null && list.size > 0) {
                Log.i(TAG, "addOrUpdate 001")
                // deleteOrder removes all rows with the order_no on its first call, so later
                // iterations delete nothing more.
                list.forEach {
                    deleteOrder(it)
                }
            }
            Log.i(TAG, "addOrUpdate results 002")
            // With the old rows gone, add always inserts unless it fails; the method returns 0
            // either way.
            add(model)
        } catch (e: SQLException) {
            Log.i(TAG, "addOrUpdate results e = " + e)
            e.printStackTrace()

        }
        return 0
    }

    /**
     * 更新订单同步状态
     * @param model 订单实体
     */
    fun updateOrderState(model: OrderPaySync): Int {
        try {
            val list: List<OrderPaySync>? = dao!!.queryBuilder().where().eq("order_no", model.order_no).query()
            if (list == null || list.size == 0) {
                // A missing order is inserted whole and create's count returned; an existing one
                // only takes the new state.
                return dao!!.create(model)
            }

            // Only the first matching row is updated.
            val item = list[0]
            item.state = model.state
            dao!!.update(item)
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return 0
    }

    /**
     * 更新订单退款状态
     * @param model 订单实体
     */
    fun updateOrderRefund(model: OrderPaySync): Int {
        try {
            val list: List<OrderPaySync>? = dao!!.queryBuilder().where().eq("order_no", model.order_no).query()

            if (list == null || list.size == 0) {
                // As in updateOrderState, a missing order is inserted whole; otherwise only
                // isRefund is copied onto the first row.
                return dao!!.create(model)
            }

            val item = list[0]
            item.isRefund = model.isRefund
            dao!!.update(item)
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return 0
    }

    /**
     * 更新订单同步状态
     * @param orderNo 订单编号
     * @param state 同步状态
     */
    fun updateState(orderNo: String?, state: Int, sync_time: String?): Int {
        try {
            // Unlike updateOrderState, every row with this order_no gets the state and sync_time,
            // and nothing is inserted when none exist.
            val list: List<OrderPaySync>? = dao!!.queryBuilder().where().eq("order_no", orderNo).query()

            if (list == null || list.size == 0) {
                return 0
            }

            val count = list.size
            for (i in 0 until count) {
                val item = list[i]
                item.state = state
                item.sync_time = sync_time
                dao!!.update(item)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // Returns 0 whether rows were updated or not.
        return 0
    }
}
