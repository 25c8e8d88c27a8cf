/*
 * Stores settings as strings in a key-value table: put writes numbers and booleans via toString,
 * strings as they are and other values as JSON, and the getters return the raw string or a
 * default, a boolean, or a JSON-decoded object.
 */
package com.ke51.pos.module.db.dao

import com.be.database.dao.BaseDao
import com.google.gson.reflect.TypeToken
import com.ke51.pos.module.db.table.KvTable
import com.ke51.pos.utils.JsonUtil

class KvDao : BaseDao<KvTable, String>() {
    fun put(key: String, value: Any?) {
        val valStr: String
        valStr = when (value) {
            is Int, is Long, is Float, is Double, is Boolean -> value.toString()
            is String -> value
            else -> JsonUtil.toJson(value)
        }
        val table = KvTable().apply {
            this.key = key
            this.value = valStr
        }
        createOrUpdate(table)
    }

    @JvmOverloads
    fun get(key: String, def: String = ""): String {
        return queryById(key)?.value ?: def
    }

    fun getBool(key: String): Boolean {
        // A missing key reads as false, and so does any stored value other than "true" ignoring
        // case, e.g. "1" gives false.
        return (get(key, "false")).toBoolean()
    }

    inline fun <reified T> getObj(key: String): T? {
        val value = queryById(key)?.value ?: return null
        return JsonUtil.fromJson(value, object : TypeToken<T>() {}.type)
    }

    fun <T> getObj(key: String, clazz: Class<T>): T? {
        val value = queryById(key)?.value ?: return null
        return JsonUtil.fromJson(value, clazz)
    }

    fun remove(key: String) {
        deleteById(key)
    }
}
