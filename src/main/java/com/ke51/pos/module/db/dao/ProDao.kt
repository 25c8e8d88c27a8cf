/*
 * Reads and writes SuperProduct rows through ORMLite and keeps each product's VIP prices, which
 * live in a separate table keyed by the product's SKU id, in step with them. Each method here that
 * returns products fills vip_price from that table after its query. Both replace methods set every
 * VIP price's sku_id to its product's SKU id before saving it. replace swaps the whole set in one
 * transaction, while replacePart upserts products one by one, first clearing older rows with the
 * same proid.
 */
package com.ke51.pos.module.db.dao

import android.util.Log
import com.be.database.dao.BaseDao
import com.j256.ormlite.misc.TransactionManager
import com.ke51.pos.base.ext.notEmpty
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.order.model.Order
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.module.product.model.VipPrice
import com.ke51.pos.utils.JsonUtil
import java.math.BigDecimal
import java.sql.SQLException

class ProDao : BaseDao<SuperProduct, String>() {
    override fun queryAll(): MutableList<SuperProduct>? {
        // Newest first, since false makes the create_time_v2 ordering descending; a null result
        // becomes an empty list, and each product then costs one VIP price query.
        return (dao!!.queryBuilder().orderBy("create_time_v2", false).query()?: mutableListOf<SuperProduct>())
            .also {
            attachVipPrice(it)
        }
    }

    fun queryByProid(proid: String): SuperProduct? {
        // queryForFirst yields null when no row matches, which attachVipPrice passes through
        // untouched.
        val sp = dao!!.queryBuilder().where().eq("proid", proid).queryForFirst()
        attachVipPrice(sp)
        return sp
    }

    /**
     * Deletes every row sharing the proid, with the VIP prices of each, so all SKUs of one product
     * go together.
     */
    fun deleteByProIdSkuNo(proid: String) {
        dao!!.queryBuilder().where().eq("proid", proid).query()?.forEach {
            delete(it)
            // VIP prices are removed by each row's own SKU id, so every SKU's prices go, not just
            // one.
            vipPriceDao.delete(vipPriceDao.queryBySkuId(it.getSkuId()))
        }
    }

    @Throws(SQLException::class)
    fun getListByProIds(proIds: List<String>): MutableList<SuperProduct> {
        return (dao!!.queryBuilder().orderBy("create_time_v2", false).where().`in`(
            "proid", proIds
        ).query()?: mutableListOf<SuperProduct>()).also{ attachVipPrice(it)}
    }

    override fun queryById(id: String): SuperProduct? {
        // Wraps the base lookup so single-row reads also come back with VIP prices filled in.
        return super.queryById(id).also { attachVipPrice(it) }
    }

    /**
     * Read from DbManager on every access, so methods copy it to a local once before looping.
     */
    private val vipPriceDao: VipPriceDao
        get() = DbManager.vipPriceDao

    @Throws(SQLException::class)
    override fun replace(dataSet: List<SuperProduct>) {
        // With no underlying dao the call does nothing and raises no error.
        val dao = dao?:return
        val vipPriceDao = vipPriceDao
        // Deletes and inserts run in one transaction, so an exception rolls back to the old
        // products and prices instead of leaving empty tables.
        TransactionManager.callInTransaction(dao.connectionSource) {
            deleteAll()
            vipPriceDao.deleteAll()
            val vipPriceList = mutableListOf<VipPrice>()
            dataSet.forEach {
                if (it.vip_price.notEmpty()) {
                    val skuId = it.getSkuId()
                    it.vip_price?.forEach { i ->
                        i.sku_id = skuId
                    }
                    vipPriceList.addAll(it.vip_price!!)
                }
            }
            // Products are inserted only after every VIP price is stamped, and the prices go in
            // last.
            insert(dataSet, false)
            vipPriceDao.insert(vipPriceList, false)
        }
    }

    private fun attachVipPrice(list: MutableList<SuperProduct>?) {
        val vipPriceDao = vipPriceDao
        list?.forEach {
            it.vip_price = ArrayList(vipPriceDao.queryBySkuId(it.getSkuId()))
        }
    }

    private fun attachVipPrice(p: SuperProduct?) {
        val vipPriceDao = vipPriceDao
        // With a null p the safe-call assignment skips the right side entirely, so the !! is never
        // reached for null.
        p?.vip_price = ArrayList(vipPriceDao.queryBySkuId(p!!.getSkuId()))
    }

    fun updateStockSum(order: Order) {
        order.prolist?.forEach { pro ->
            val skuId: String = pro.skuId
            // The order line's skuId is used as the product id, and the lookup also loads VIP
            // prices.
            queryById(skuId)?.let { p ->
                p.stock_sum = BigDecimal(p.stock_sum).subtract(BigDecimal(pro.num.toString())).toString()
                update(p)
            }
        }
    }

    fun replacePart(list: MutableList<SuperProduct>) {
        val vipPriceDao = vipPriceDao
        // Each product's old rows are deleted once, before its first SKU goes in, so sibling SKUs
        // in the same list are kept.
        val cleared = mutableSetOf<String>()
        list.forEach {
            // Logs each incoming product as JSON before it is written.
            Log.i("queryProAndPromotionVer replacePart ", JsonUtil.toJson(it))
            //先遍历删除
            if (cleared.add(it.proId)) deleteByProIdSkuNo(it.proId)
            //insert
            dao?.createOrUpdate(it)
            // A product with no VIP prices keeps none, because deleteByProIdSkuNo has already
            // removed the old prices for its proid.
            if(it.vip_price.notEmpty()){
                val skuId = it.getSkuId()
                it.vip_price!!.forEach { i->
                    i.sku_id = skuId
                    vipPriceDao.createOrUpdate(i)
                }
            }
        }
    }
}
