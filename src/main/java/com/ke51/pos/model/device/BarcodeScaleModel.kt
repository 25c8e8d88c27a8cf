/*
 * Keeps an in-memory list of barcode scales keyed by IP, filled at construction from a JSON list
 * stored under "BARCODE_SCALE_LIST" in the key-value store. replace rebuilds that list from
 * discovered LAN devices. Each device takes the brand of the stored entry with the same IP.
 * Entries without an IP are then dropped, and the rest are sorted with branded scales first.
 * save2local writes one scale into the stored list only and leaves mListScale untouched, so a
 * later replace is what picks up the new brand.
 */
package com.ke51.pos.model.device

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.model.bean.BarcodeScaleILocal
import com.ke51.pos.model.bean.LanDevice
import com.ke51.pos.utils.JsonUtil

class BarcodeScaleModel : BaseModel() {
    val mListScale: MutableList<BarcodeScaleILocal> = mutableListOf()

    init {
        // When the key is absent or its value is null, the list starts empty.
        val data = kvDao().queryById("BARCODE_SCALE_LIST")
        val cache = data?.value?.let {
            val type = object : TypeToken<ArrayList<BarcodeScaleILocal>>() {}.type
            JsonUtil.fromJson<ArrayList<BarcodeScaleILocal>>(it, type)
        }
        mListScale.addAll(cache ?: arrayListOf())
    }

    fun replace(data: List<LanDevice>?) {
        val temp = kvDao().queryById("BARCODE_SCALE_LIST")
        val cache = temp?.value?.let {
            val type = object : TypeToken<ArrayList<BarcodeScaleILocal>>() {}.type
            JsonUtil.fromJson<ArrayList<BarcodeScaleILocal>>(it, type)
        } ?: arrayListOf()
        mListScale.clear()
        //关联ip和品牌
        data?.forEach { dev ->
            var local = BarcodeScaleILocal()
            // If several stored entries share this IP, the brand of the last one wins.
            cache.forEach {
                if (it.ip == dev.ip) {
                    local.brand = it.brand
                }
            }
            local.ip = dev.ip
            mListScale.add(local)
        }
        //去重
        mListScale.distinctBy { it.ip }.toList()
        // The contents are swapped only when some entry lacks an IP; e.g. 3 devices with one blank
        // ip filter to 2, 2 != 3, so the list becomes those 2.
        mListScale.filter { it.ip.isNotNullOrEmpty() }.let {
            if (it.size != mListScale.size) {
                mListScale.clear()
                mListScale.addAll(it)
            }
        }
        //设备排序
        mListScale.sortWith { o1, o2 ->
            when {
                o1.brand.isNotNullOrEmpty() && o2.brand.isNullOrEmpty() -> -1
                o1.brand.isNullOrEmpty() && o2.brand.isNotNullOrEmpty() -> 1
                else -> {
                    o1.ip!!.compareTo(o2.ip!!)
                }
            }
        }
    }

    fun save2local(data: BarcodeScaleILocal) {
        // A scale with no brand is not stored at all.
        if (data.brand.isNotNullOrEmpty()) {
            val temp = kvDao().queryById("BARCODE_SCALE_LIST")
            val cache = temp?.value?.let {
                val type = object : TypeToken<ArrayList<BarcodeScaleILocal>>() {}.type
                JsonUtil.fromJson<ArrayList<BarcodeScaleILocal>>(it, type)
            } ?: arrayListOf()
            cache.filter {
                it.ip == data.ip
            }.also {
                //如果存在则去掉
                cache.removeAll(it.toSet())
            }
            //添加
            cache.add(data)
            //去掉没有iP或者品牌的
            cache.filter {
                // Entries whose brand is "未知设备" are also dropped, so saving that brand deletes the
                // stored entry for the IP.
                it.ip.isNullOrEmpty() || it.brand == "未知设备"
            }.also {
                //如果存在则去掉
                cache.removeAll(it.toSet())
            }
            kvDao().put("BARCODE_SCALE_LIST", cache)
        }
    }

    /**
     * Each guide link is getUrl applied to a fixed route key.
     */
    fun getGuideUrl() = getUrl("barcodeScaleDevice")
    fun getGuide1Url() = getUrl("barcodeScaleGuide1")
    fun getGuide2Url() = getUrl("barcodeScaleGuide2")
    fun getGuide3Url() = getUrl("barcodeScaleGuide3")
}
