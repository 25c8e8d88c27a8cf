/*
 * Builds a device-status screen's text: render fills the X5 core version and whether the X5 core
 * is active, then computes the cache size in an async block and posts it back. requestSKUInfo
 * separately fetches grouped product counts and joins them into one multi-line string. onCreate
 * only calls render.
 */
package com.ke51.pos.vm

import android.util.Log
import com.ke51.pos.App
import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataBool2String
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.device.DevStatusModel
import com.ke51.pos.net.http.eq
import com.tencent.smtt.sdk.QbSdk

class DevStatusVM : BaseVM<DevStatusModel>() {

    override fun onCreate() {
        render()
    }

    override fun render() {
        x5CoreVer.set("X5内核版本：${QbSdk.getTbsVersion(App.instance)}")
        isX5Core.setBool(QbSdk.isX5Core())
        // A placeholder is shown first because the real size arrives later from the async block,
        // which uses postValue so the update is delivered on the main thread.
        cacheSize.set("正在计算...")
        async {
            cacheSize.postValue("缓存大小：${m.getCacheSizeMB()}")
        }
    }

    var x5CoreVer = LiveDataString()

    var cacheSize = LiveDataString()

    var isX5Core = LiveDataBool2String {
        "是否X5内核：" + if (it) "是" else "否"
    }

    var skuNumStr = LiveDataString()

    fun requestSKUInfo() {
        eq(tp5Api().getShopProNumGroupType(map()), {
            if (it.isSuccess()) {
                var p = ""
                // Each entry becomes one "key : value" line, e.g. {A=3, B=5} gives "A : 3\nB :
                // 5\n"; on failure the text is left unchanged and only the message is logged.
                it.result!!.forEach { (k, v) ->
                    p += "$k : $v\n"
                }
                skuNumStr.set(p)
            }
        }, {
            Log.d("requestSKUInfo", it.message ?: "")
        })
    }

}
