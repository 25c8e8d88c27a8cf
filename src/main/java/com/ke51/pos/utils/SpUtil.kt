/*
 * Reads and writes one SharedPreferences file named pos-sp in private mode, fetched from
 * App.instance on every call. put picks a typed setter from the value's runtime type, and get
 * picks a typed getter from the default's type. putObj and getObj store objects as fastjson JSON
 * strings.
 */
package com.ke51.pos.utils

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSONObject
import com.ke51.pos.App

object SpUtil {

    private const val FILE_NAME = "pos-sp"

    fun put(key: String?, value: Any?) {
        val edit = sp().edit()
        when (value) {
            is String -> edit.putString(key, value)
            is Int -> edit.putInt(key, value)
            is Boolean -> edit.putBoolean(key, value)
            is Float -> edit.putFloat(key, value)
            is Long -> edit.putLong(key, value)
            else -> edit.putString(key, value.toString())
        }
        edit.apply()
    }

    /**
     * The default must have the same type that put stored; reading a Long entry with an Int
     * default makes SharedPreferences throw ClassCastException.
     */
    fun get(key: String?, default: Any?): Any? {
        val sp = sp()
        return when (default) {
            is String -> sp.getString(key, default)
            is Int -> sp.getInt(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Float -> sp.getFloat(key, default)
            is Long -> sp.getLong(key, default)
            else -> null
        }
    }

    @JvmOverloads
    fun getString(key: String?, def: String = ""): String {
        return sp().getString(key, def)!!
    }

    fun getInt(key: String, def: Int): Int {
        return sp().getInt(key, def)
    }

    fun getBool(key: String, def: Boolean): Boolean {
        return sp().getBoolean(key, def)
    }

    fun putObj(key: String?, value: Any?) {
        val edit = sp().edit()
        edit.putString(key, JSONObject.toJSONString(value))
        edit.apply()
    }

    inline fun <reified T> getObj(key: String?): T? {
        return JsonUtil.fromJson(sp().getString(key, "")!!, T::class.java)
    }

    fun sp(): SharedPreferences {
        return App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }
}
