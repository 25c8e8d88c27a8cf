/*
 * A serializable category node that exposes its id, parent id, name and checked state through the
 * OptionalSecond item accessors.
 */
package com.ke51.pos.model.bean

import com.ke51.pos.module.common.itfc.OptionalSecond
import java.io.Serializable

class Cate : Serializable, OptionalSecond {

    @JvmField
    var id: String? = null
    var pid: String? = null
    @JvmField
    var name: String? = null
    var isChecked: Boolean = false// 选中状态
    /**
     * The copy takes id, pid and name but not isChecked, so it always starts unchecked.
     */
    fun copy(): Cate {
        val cate = Cate()
        cate.id = id
        cate.pid = pid
        cate.name = name
        return cate
    }

    override val itemName: String?
        get() = name

    override val itemId: String?
        get() = id

    override val parentId: String?
        get() = pid

    override val checkState: Boolean?
        get() = isChecked

    companion object {
        /**
         * Builds a synthetic entry with id "-1", parent "0" and the name 全部.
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
