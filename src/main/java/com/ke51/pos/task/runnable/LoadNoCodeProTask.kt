/*
 * Downloads the nonstandard product groups and then the nonstandard products, replaces each local
 * table with the result, and returns the products.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.model.bean.NoCodePro
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.task.Task
import java.io.IOException

class LoadNoCodeProTask : Task<List<NoCodePro>>() {
    @Throws(IOException::class)
    override fun exec(): List<NoCodePro> {

        val resp = tp5Api().getNonstandardProductGroup(map()).execute().body()
        // A null result is stored as an empty list, which replaces every stored group. If the
        // second request throws, the groups have already been replaced.
        checkResp(resp)
        val list = resp?.result ?: ArrayList()
        DbManager.getNoCodeGroupDao().replace(list)

        val resp2 = tp5Api().getNonstandardProduct(map()).execute().body()
        checkResp(resp2)
        val noCodeProList = resp2?.result ?: ArrayList()
        DbManager.getNoCodeProDao().replace(noCodeProList)

        return noCodeProList
    }

    override fun onLoginSucceed() {}

    override fun onOffline() {}
}
