/*
 * Holds the label-printer settings and stores them as one record under the "PRICE_PRINTER" key of
 * the key-value store. update writes the record and getPrinter reads it back from JSON.
 */
package com.ke51.pos.module.hardware.printer

import com.google.gson.reflect.TypeToken
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.utils.JsonUtil

class LabelPrinter {
    var name: String = ""
    var auto_print = true
    var type: String = ""
    var address: String = ""
    var device_id: Int = 0
    var device_name:String=""

    var print_barcode_number = false   //打印条形码数字
    companion object{
        /**
         * Requires a record saved earlier by update. If no entry exists, or parsing gives null,
         * the !! throws NullPointerException.
         */
        fun getPrinter():LabelPrinter{
            val kvPrinter = DbManager.getKvDao().queryById("PRICE_PRINTER")
            val json = kvPrinter?.value
            val type = object : TypeToken<LabelPrinter>() {}.type
            val printer = if (json != null) JsonUtil.fromJson(json, type) as LabelPrinter? else null
            return printer!!
        }

        fun update(pricePrinter: LabelPrinter) {
            DbManager.getKvDao().put("PRICE_PRINTER",pricePrinter)
        }

    }

    var member_price_font_size=0
    var retail_price_font_size=0
    var reverse=false  //是否颠倒
}
