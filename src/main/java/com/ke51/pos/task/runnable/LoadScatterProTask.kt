package com.ke51.pos.task.runnable

import com.google.gson.reflect.TypeToken
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.task.Task
import com.ke51.pos.utils.JsonUtil
import com.ke51.scale.model.ScatterPro
import java.io.IOException

/**
 * Loads the scatter product list, preferring the cached copy in the key-value store when the
 * server version matches the stored one.
 */
class LoadScatterProTask(private val forceLoad: Boolean = false) :
    Task<List<ScatterPro>>() {
    override fun onOffline() {
    }

    override fun onLoginSucceed() {
    }

    @Throws(IOException::class)
    override fun exec(): List<ScatterPro> {
        var currVersionId = ""
        val localVersionId = kvDao().get("SCATTER_PRO_VERSION_ID")

        // Version lookup failures are swallowed; currVersionId stays "", which forces a reload
        // unless the stored id is also "".
        try {
            val tp5Resp = tp5Api().getNewestProductVersion(mapOf()).execute().body()
            currVersionId = tp5Resp?.result?.version_id ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val list = mutableListOf<ScatterPro>()
        var pageFailed = false

        if ((!forceLoad) && (localVersionId == currVersionId)) {
            val strList = kvDao().queryById("SCATTER_PRO_LIST")?.value
            val listCache = strList?.let {
                JsonUtil.fromJson<List<ScatterPro>>(it, object : TypeToken<List<ScatterPro>>() {}.type)
            }

            //读取本地
            if (!listCache.isNullOrEmpty()) {
                return listCache
            }
        }

        // Paging runs when forceLoad is set, or when the stored version is missing or differs.
        if (forceLoad || localVersionId.isEmpty() || localVersionId != currVersionId) {
            var currPage = 1
            var lastPage = 2
            var requestCount = 0

            // requestCount caps the loop at about 101 requests, so a server that keeps reporting more
            // pages, or fails every time, cannot loop forever.
            while (currPage <= lastPage && requestCount++ <= 100) {
                val newData = mapOf("_page_size" to "500", "_page" to currPage.toString())

                val scatterProListResultBody =
                    tp5Api().getScatterProList(newData).execute().body()
                if (scatterProListResultBody?.isSuccess == true) {
                    val result = scatterProListResultBody.result
                    if (result != null) {
                        lastPage = result.last_page
                        currPage = result.current_page
                        val data = result.data
                        list.addAll(data)
                    }
                } else {
                    pageFailed = true
                }

                // The page advances even when a request fails, so a failed page is skipped rather
                // than retried.
                currPage++
            }
        }

        // Version and list are cached only when a version was obtained and no page failed, so a
        // fallback load without a version or an incomplete load is never cached.
        if (currVersionId.isNotNullOrEmpty() && !pageFailed) {
            //cache versionId
            kvDao().put("SCATTER_PRO_VERSION_ID", currVersionId)
            kvDao().put("SCATTER_PRO_LIST", list)
        }

        return list
    }
}
