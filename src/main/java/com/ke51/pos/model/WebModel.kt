/*
 * Turns a URL's query string into a parameter map and loads the stored label printer settings.
 * Both rely only on the key-value store and JsonUtil.
 */
package com.ke51.pos.model

import com.google.gson.reflect.TypeToken
import com.ke51.base.log.Logger
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.hardware.printer.LabelPrinter
import com.ke51.pos.utils.JsonUtil

class WebModel : BaseModel() {

    // Parses the query string of the url into a key/value map
    fun getParams(url: String): Map<String, String> {
        val params = mutableMapOf<String, String>()
        try {
            if (url.contains("?")) {
                // A URL with no '?' gives an empty map. Text after a second '?' is dropped, so
                // "p?a=1?b=2" yields only a→1.
                val str = url.split("?")[1]
                str.split("&").forEach { p ->
                    val l = p.split("=")
                    // Any parse exception stops the loop, but the pairs already added are kept and
                    // returned. Later duplicate keys overwrite earlier ones.
                    params[l[0]] = l[1]
                }
            }
        } catch (e: Exception) {
            Logger.fLog("获取url参数异常:，${url}  ，${e.message}")
        }
        return params
    }

    fun getLabelPrinter(): LabelPrinter {
        val table = DbManager.getKvDao().queryById("PRICE_PRINTER")
        // This throws when PRICE_PRINTER is unset, because the nullable result is forced with !!.
        return table?.value?.let { JsonUtil.fromJson<LabelPrinter>(it, object : TypeToken<LabelPrinter>() {}.type) }!!
    }

}
