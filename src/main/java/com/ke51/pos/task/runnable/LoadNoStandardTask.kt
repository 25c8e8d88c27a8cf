/*
 * Refreshes only the nonstandard products from the server, replaces the local table and returns
 * the list.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.model.bean.NoCodePro
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.task.Task
import java.io.IOException

class LoadNoStandardTask : Task<List<NoCodePro>>() {
    @Throws(IOException::class)
    override fun exec(): List<NoCodePro> {
        val resp = tp5Api().getNonstandardProduct(map()).execute().body()
        checkResp(resp)
        // A null result becomes an empty list, so the stored products are replaced with nothing.
        val list = resp?.result ?: ArrayList()
        DbManager.getNoCodeProDao().replace(list)
        return list
    }

    override fun onLoginSucceed() {}

    override fun onOffline() {}
}
