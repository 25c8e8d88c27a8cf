/*
 * Returns every product, taking the in-memory ProPoolSuper list first and reading the database
 * only when that list is empty.
 */
package com.ke51.pos.task.runnable

import android.util.Log
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.product.ProPoolSuper
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.task.Task

class LoadAllProTask : Task<List<SuperProduct>>() {
    override fun exec(): List<SuperProduct> {
        Log.i(TAG, "LoadAllProTask <<< 001")
        val proList = ProPoolSuper.get().proAllList
        Log.i(TAG, "LoadAllProTask >>> 001")

        // An empty pool falls back to queryAll, and a null result from the DAO becomes an empty
        // list.
        if (proList.size != 0) {
            return proList
        } else {
            return DbManager.getProDao().queryAll() ?: listOf()
        }
    }

    override fun onLoginSucceed() {}

    override fun onOffline() {}

    companion object {
        val TAG: String = "LoadAllProTask"
    }
}
