/*
 * Reads the printer settings page URL from the router map cached under "ROUTER_MAP". It returns
 * null when the entry, its map or the "printerSetting" key is missing.
 */
package com.ke51.pos.model.device

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.net.http.res.RouterMap
import com.ke51.pos.utils.JsonUtil

class PrintSetModel : BaseModel() {
    fun getPrintSetUrl(): String? {
        var url: String? = null
        val data = kvDao().queryById("ROUTER_MAP")
        val routerMap = data?.value?.let {
            val type = object : TypeToken<RouterMap>() {}.type
            JsonUtil.fromJson<RouterMap>(it, type)
        }
        routerMap?.map?.let {
            url = it["printerSetting"]
        }
        return url
    }
}
