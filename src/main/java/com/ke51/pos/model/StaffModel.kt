/*
 * Finds the staff management URL inside the JSON router map stored under ROUTER_MAP in the
 * key-value store.
 */
package com.ke51.pos.model

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.net.http.res.RouterMap
import com.ke51.pos.utils.JsonUtil

class StaffModel : BaseModel() {

    val staffManagementUrl: String? get() {
        val value = kvDao().queryById("ROUTER_MAP")?.value
        val routerMap =
            value?.let { JsonUtil.fromJson<RouterMap>(it, object : TypeToken<RouterMap>() {}.type) }
        // The result is null when the row, its value, its map or the staffManagement entry is
        // missing.
        return routerMap?.map?.get("staffManagement")
    }

}
