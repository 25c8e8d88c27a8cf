/*
 * Ticket print settings kept under the key TICKET_SET in kvDao: getSet parses the stored value
 * with JsonUtil, and save writes it back and also hands it to ShopConfUtils.
 */
package com.ke51.pos.model.bean

import com.google.gson.reflect.TypeToken
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.ShopConfUtils

data class TicketSet(
    var auto: Boolean = true,
    // 自动添加 0-无 1-商品条形码 2-商品编码
    var append: Int = 0,
    // 散货是否显示份数
    var loose_goods_show_num: Boolean = true,
    var bottom_text: String? = null,
    // 多加行数
    var extra_linefeed: Int = 2
) {

  /**
   * Turns append into a field name: 1 gives bar_code, 2 gives serial_num, anything else is empty.
   */
  val appendStr: String
    get() = when (append) {
      1 -> "bar_code"
      2 -> "serial_num"
      else -> ""
    }

  companion object {
    fun getSet(): TicketSet {
      val table = DbManager.kvDao.queryById("TICKET_SET")

      // If there is no row or no value, the result is a default TicketSet.
      return (table?.value?.let {
        JsonUtil.fromJson<TicketSet>(it, object : TypeToken<TicketSet>() {}.type)
      } ?: TicketSet())
    }

    fun save(set: TicketSet) {
      DbManager.kvDao.put("TICKET_SET", set)
      ShopConfUtils.setTicketSet(set)
    }
  }
}
