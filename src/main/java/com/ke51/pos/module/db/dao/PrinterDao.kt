package com.ke51.pos.module.db.dao

import com.be.database.dao.BaseDao
import com.ke51.pos.module.hardware.printer.Printer
import com.ke51.pos.module.hardware.printer.utils.PrinterUtils
import java.sql.SQLException
import java.util.Calendar

class PrinterDao : BaseDao<Printer, Int>() {
    fun getSingleton(): Printer? {
        return dao?.queryBuilder()?.queryForFirst()
    }

    /**
     * 根据打印机编号查询当前打印机 打印小票序号
     * @param id  打印机编号
     */
    @Synchronized
    fun queryOrderNumById(id: String?): Int {
        try {
            // If the day check reports a new day, the stored number is skipped and 1 is returned.
            // A missing row also yields 1.
            if (PrinterUtils.isToday(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), false)) {
                return dao?.queryBuilder()?.where()?.eq("id", id)?.queryForFirst()?.orderNum ?: 1
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return 1
    }

    /**
     * 根据打印机id 修改打印机ordernum +1
     * @param id
     */
    @Synchronized
    fun setOrderNumByPrinterId(id: String) {
        try {
            // Increments the counter with SQL so the current value need not be read first. On a
            // new day, every printer restarts at 1 and this one at 2, because this print takes
            // number 1.
            if (PrinterUtils.isToday(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), true)) {
                dao?.executeRaw("update printer set orderNum = orderNum+1 where id = ?", id)

                println("after ordernum" + queryOrderNumById(id))
            } else {
                // 重置所有打印机序号
                dao?.executeRaw("update printer set orderNum = 1")
                // 当前的单号跟着改变
                dao?.executeRaw("update printer set ordernum = ' 2 ' where id = ?", id)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }
}
