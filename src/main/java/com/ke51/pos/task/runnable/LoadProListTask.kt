/*
 * Loads the product catalogue into the in-memory pool ProPoolSuper, either from the local database
 * or by paging the HTTP API. exec first asks the server for the current product-list version. When
 * the task is neither forced nor active and that version matches the stored one, the cached rows
 * are used; otherwise every page is downloaded. The list is then indexed by bar code, category,
 * product number and scale type, joined with the multi-barcode relation map, and swapped into the
 * pool before subclasses are told through onLoadSucceed and ProListLoadedEvent. The database and
 * stored version are rewritten only when the cached list was not used.
 */
package com.ke51.pos.task.runnable

import android.text.TextUtils
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.base.ext.notEmpty
import com.ke51.pos.model.bean.MultiBarcodeProRelation
import com.ke51.pos.module.event.ProListLoadedEvent
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.product.ProPoolSuper
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.task.Task
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.sql.SQLException

/**
 * Subclasses supply the progress and success callbacks; exec returns TYPE_LOCAL or TYPE_ONLINE
 * depending on where the list came from.
 */
abstract class LoadProListTask(private val forceLoadOnline: Boolean = false) :
    Task<Int>() {
    companion object {
        /**
         * 从本地数据库加载数据
         */
        const val TYPE_LOCAL = 1

        /**
         * 联网加载
         */
        const val TYPE_ONLINE = 2
    }

    /**
     * Set through isActive; when true the local cache is skipped and a RefreshPromotionTask is
     * queued.
     */
    private var active = false
    /**
     * Consecutive failed page requests tolerated after the first page; the fourth failure in a row
     * throws.
     */
    private val MAX_ERROR_COUNT = 3


    @Throws(IOException::class, SQLException::class)
    override fun exec(): Int {
        var localList: MutableList<SuperProduct>? = null
        val map = hashMapOf<String, String>()
        val list = mutableListOf<SuperProduct>()
        val proDao = DbManager.getProDao()
        val localVersionId = ShopConfUtils.proListVerId()
        var currVersionId = localVersionId
        var latestUpdateTime = ShopConfUtils.proListUpdateTime()

        //get new pro version id
        val latestProVerResultBody =
            try { HttpApi.tp5Api.getCurrVersion(map).execute().body() } catch (e: IOException) { null }
        val latestProVerResult = latestProVerResultBody?.result
        // A failed or unreachable version request leaves currVersionId equal to the stored
        // version, so the cached list can still be used offline.
        if (latestProVerResultBody?.isSuccess == true) {
            currVersionId = latestProVerResult?.latest_version_id!!
            latestUpdateTime = latestProVerResult?.update_time ?: latestUpdateTime
        }

        var needSaveToLocal = true  //本地列表是否需要更新
        //是否重新加载商品列表
        if (!forceLoadOnline && !active && currVersionId.isNotNullOrEmpty() && currVersionId == localVersionId) {
            //读取本地商品列表
            localList = proDao?.queryAll()

            if (localList?.notEmpty() == true) {
                list.addAll(localList)
                // Set from the cached list so that rows just read from the database are not
                // written back at the end.
                needSaveToLocal = localList.isEmpty()
            }
        }


        var type = TYPE_LOCAL

        if (active) {
            TaskManager.addTask(RefreshPromotionTask())
        }

        //以条码为key保存商品
        val hashMap = hashMapOf<String, SuperProduct>()
        val cateIdProListMap = hashMapOf<String, ArrayList<SuperProduct>>()
        //以普通商品no为key
        val idMap = hashMapOf<String, SuperProduct>()
        val scatterList = mutableListOf<SuperProduct>()

        //加载商品
        if (localList.isNullOrEmpty() || forceLoadOnline) {
            val reqData = hashMapOf<String, String>()
            var currPage = 1
            // Starts at 2 only so the loop runs at least once; each response then supplies the
            // real last page.
            var lastPage = 2
            var errorCount = 0

            while (currPage <= lastPage) {
                if (canceled) {
                    error("cancel task")
                }

                // Parameters are rebuilt for every page.
                reqData.clear()
                reqData["_page_size"] = "2000"
                reqData["_page"] = "$currPage"

                val superProListResultBody =
                    HttpApi.tp5Api.getProductList(reqData).execute().body()
                if (superProListResultBody?.result != null) {
                    if (!superProListResultBody.isSuccess) {
                        error(superProListResultBody.msg)
                    }
                    val result = superProListResultBody.result!!
                    lastPage = result.last_page
                    onLoadProListProgress(currPage, lastPage)
                    // The next page is derived from the server's page number: a response for page
                    // 3 of 5 leads to a request for page 4, and page 5 sets currPage to 6, ending
                    // the loop.
                    result.current_page = result.current_page + 1
                    currPage = result.current_page
                    val data = result.data
                    list.addAll(data!!)
                    type = TYPE_ONLINE
                    errorCount = 0
                } else {
                    // A null body or result retries the same page after one second; a failure on
                    // page 1 throws at once, so the whole load aborts rather than using a partial
                    // list.
                    errorCount++
                    if (currPage <= 1 || errorCount > MAX_ERROR_COUNT) {
                        error("商品加载失败，请重试")
                    }
                    sleep(1000)
                }
            }
        }

        // Products with an empty bar code are left out of every index, including category, number
        // and scatter lists; a later product with the same trimmed bar code or number overwrites
        // an earlier one.
        for (pro in list) {
            val barCode = pro.bar_code
            if (!TextUtils.isEmpty(barCode)) {
                hashMap[barCode!!.trim()] = pro

                //以分类id为key
                val cateId = pro.cate_id
                if (!TextUtils.isEmpty(cateId)) {
                    if (!cateIdProListMap.containsKey(cateId)) {
                        cateIdProListMap[cateId!!] = arrayListOf()
                    }

                    cateIdProListMap[cateId!!]?.add(pro)
                }

                //以普通商品no为key
                val no = pro.no
                if (!TextUtils.isEmpty(no)) {
                    idMap[no!!.trim()] = pro
                }

                val productType = pro.type
                if (!TextUtils.isEmpty(productType) && productType == "散称") {
                    scatterList.add(pro)
                }
            }
        }

        // Written whenever a version is known, even when the list came from the local cache.
        if (!TextUtils.isEmpty(currVersionId)) {
            SpUtil.put("SP_TEMP_PRO_LIST_VER_ID", currVersionId)
            SpUtil.put("SP_PRO_LIST_VER_ID", currVersionId)
        }
        if (!TextUtils.isEmpty(latestUpdateTime)) {
            SpUtil.put("PRO_LIST_UPDATE_TIME", latestUpdateTime)
        }

        var multiBarcodeProRelationMap = hashMapOf<String, ArrayList<String>>()
        // If the relation load fails, the failure is only shown as a toast, the pool receives an
        // empty relation map, and the product load still counts as succeeded.
        try {
            multiBarcodeProRelationMap = loadMultiBarcodeProRelation()
        } catch (e: Exception) {
            e.printStackTrace()
            EventBus.getDefault().post(ToastMsgEvent("多品码加载失败${e.message}"))
        }

        //替换内存中商品
        ProPoolSuper.replace(hashMap, cateIdProListMap, idMap, multiBarcodeProRelationMap, scatterList)

        onLoadSucceed(currVersionId, latestUpdateTime)
        EventBus.getDefault().post(ProListLoadedEvent())

        // replace overwrites the stored rows with exactly this list.
        if (needSaveToLocal) {
            ShopConfUtils.setProListVerId(currVersionId)
            ShopConfUtils.setProListUpdateTime(latestUpdateTime)
            proDao?.replace(list)
        }

        return type
    }

    abstract fun onLoadSucceed(latestVersionId: String?, latestUpdateTime: String?)

    abstract fun onLoadProListProgress(curPage: Int, lastPage: Int)

    /**
     * Returns this so the flag can be set in a chain before the task is submitted.
     */
    fun isActive(active: Boolean): LoadProListTask {
        this.active = active
        return this
    }

    fun already() {
    }


    /**
     * 加载多品码关系表
     */
    @Throws(Exception::class)
    private fun loadMultiBarcodeProRelation(): HashMap<String, ArrayList<String>> {
        val list = mutableListOf<MultiBarcodeProRelation>()
        val map = hashMapOf<String, String>()

        map["_page_size"] = "2000"

        // Uses the same paging and retry rules as the product list, but cancellation and exhausted
        // retries throw; exec catches these.
        var currPage = 1
        var lastPage = 2
        var errorCount = 0

        // Same paging scheme as the product list: exhausting retries throws instead of keeping
        // partial data.
        while (currPage <= lastPage) {
            if (canceled) {
                throw IllegalStateException("cancel task")
            }

            map["_page"] = "$currPage"

            val multiBarcodeProRelationListResultBody =
                HttpApi.tp5Api.getMultiBarCodeProductRelationList(map).execute().body()
            if (multiBarcodeProRelationListResultBody?.result != null) {
                if (!multiBarcodeProRelationListResultBody.isSuccess) {
                    error(multiBarcodeProRelationListResultBody.msg)
                }
                val result = multiBarcodeProRelationListResultBody.result!!
                lastPage = result.last_page!!
                onLoadProListProgress(currPage, lastPage)
                // The next page comes from the server's page number: current_page 2 leads to a
                // request for page 3.
                currPage = result.current_page!!
                currPage++
                val data = result.data
                list.addAll(data!!)
                errorCount = 0
            } else {
                errorCount++

                if (currPage <= 1 || errorCount > MAX_ERROR_COUNT) {
                    throw IllegalStateException("多品码载失败，请重试")
                }

                sleep(1000)
            }
        }

        // Groups bar codes under their multi bar code: the relations (M, A) and (M, B) give M →
        // [A, B].
        val map2 = hashMapOf<String, ArrayList<String>>()

        if (list.isNotEmpty()) {
            for (item in list) {
                val multiBarCode = item.multi_bar_code
                if (!map2.containsKey(multiBarCode)) {
                    map2[multiBarCode!!] = arrayListOf()
                }

                map2[multiBarCode]!!.add(item.bar_code!!)
            }
        }

        return map2
    }
}
