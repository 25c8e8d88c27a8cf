/*
 * Gives models shared access to four settings objects, toast messages, posting through TaskManager
 * and the key-value store kept by DbManager. Each config getter calls load() on one instance held
 * per model and casts the result back to that config's own type. The router map is read from the
 * store under the key ROUTER_MAP on every access, and getUrl looks a key up in it.
 */
package com.ke51.pos.base.model

import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.db.dao.KvDao
import com.ke51.pos.module.setting.setting.AutoEraseConfig
import com.ke51.pos.module.setting.setting.PayConfig
import com.ke51.pos.module.setting.setting.ShoppingCartConfig
import com.ke51.pos.module.setting.setting.WeighConfig
import com.ke51.pos.net.http.res.RouterMap
import com.ke51.pos.task.TaskManager
import com.ke51.pos.view.widget.toast.MyToast

abstract class BaseModel {
    private val cfgAutoErase = AutoEraseConfig()
    private val cfgPay = PayConfig()
    private val spcCfg = ShoppingCartConfig()
    private val weighCfg = WeighConfig()

    fun getEraseCfg(): AutoEraseConfig {
        return cfgAutoErase.load() as AutoEraseConfig
    }

    fun getSpcCfg(): ShoppingCartConfig {
        return spcCfg.load() as ShoppingCartConfig
    }

    fun getWeighCfg(): WeighConfig {
        return weighCfg.load() as WeighConfig
    }

    fun getPayCfg(): PayConfig {
        return cfgPay.load() as PayConfig
    }

    fun toast(msg: String) {
        MyToast.toast(msg)
    }

    fun runOnMainThread(action: Runnable) {
        TaskManager.post(action)
    }

    fun kvDao(): KvDao {
        return DbManager.getKvDao()
    }

    /**
     * Reified T lets the class token be taken at the call site, so callers write
     * getKvObj<Foo>(key) without passing a class.
     */
    inline fun <reified T> getKvObj(key: String): T? {
        return DbManager.getKvDao().getObj(key, T::class.java)
    }

    val routerMap: RouterMap?
        get() = DbManager.getKvDao().getObj("ROUTER_MAP", RouterMap::class.java)

    /**
     * Gives null when the stored router map, its inner map or the key is absent.
     */
    fun getUrl(key: String): String? {
        return routerMap?.map?.get(key)
    }
}
