package com.ke51.pos.model.bean

import com.ke51.pos.module.common.itfc.OptionalSecond
import java.io.Serializable

class Cate : Serializable, OptionalSecond {

    @JvmField
    var id: String? = null
    var pid: String? = null
    @JvmField
    var name: String? = null
    var checked: Boolean = false// 选中状态
    /**
     * Copies id, pid and name only; the checked state resets to false.
     */
    fun copy(): Cate {
        val cate = Cate()
        cate.id = id
        cate.pid = pid
        cate.name = name
        return cate
    }

    override fun getItemName(): String? {
        return name
    }

    override fun getItemId(): String? {
        return id
    }

    override fun getParentId(): String? {
        return pid
    }

    override fun getCheckState():Boolean? {
        return checked
    }
    companion object {
        /**
         * Synthetic entry with id "-1" under pid "0", shown as the all-categories option.
         */
        fun GetAllCate(): Cate {
            val cate = Cate()
            cate.id = "-1"
            cate.name = "全部"
            cate.pid = "0"
            return cate
        }
    }
}
