/*
 * Singleton entry point to the per-shop database. initByShopId clears DBCreator and builds a
 * helper for the shop's KwyDbProperty, so it must run before any DAO getter is used. Each DAO
 * property has no backing field and resolves its DAO through DBCreator on every access. Most
 * properties carry a @JvmName plus a matching getX() function, so Java callers can use either
 * name.
 */
package com.ke51.pos.module.db

import com.be.database.DBCreator
import com.be.database.dao.BaseDao
import com.ke51.pos.App
import com.ke51.pos.module.db.dao.HangupOrderDao
import com.ke51.pos.module.db.dao.KvDao
import com.ke51.pos.module.db.dao.NoCodeGroupDao
import com.ke51.pos.module.db.dao.NoCodeProDao
import com.ke51.pos.module.db.dao.OfflineOrderDao
import com.ke51.pos.module.db.dao.OpLogDao
import com.ke51.pos.module.db.dao.OrderPaySyncDao
import com.ke51.pos.module.db.dao.PrinterDao
import com.ke51.pos.module.db.dao.ProDao
import com.ke51.pos.module.db.dao.VipPriceDao
import com.ke51.pos.module.db.table.ShoppingCartDao

object DbManager {

    /**
     * Calling this again for another shop resets DBCreator first, so later DAO lookups go to the
     * new shop's database.
     */
    fun initByShopId(shopId: String) {
        DBCreator.setEmpty()
        DBCreator.createDBHelper(App.instance, KwyDbProperty(shopId))
    }

    /**
     * The unchecked casts convert the requested DAO class to the raw form DBCreator accepts, and
     * the result back to D.
     */
    private fun <D : BaseDao<*, *>> getDaoByCls(cls: Class<D>): D {
        return DBCreator.getDaoByCls(cls as Class<BaseDao<Any, Any>>) as D
    }

    val kvDao: KvDao
        @JvmName("kvDao") get() = getDaoByCls(KvDao::class.java)

    fun getKvDao(): KvDao = kvDao

    val noCodeProDao: NoCodeProDao
        @JvmName("noCodeProDao") get() = getDaoByCls(NoCodeProDao::class.java)

    fun getNoCodeProDao(): NoCodeProDao = noCodeProDao

    val noCodeGroupDao: NoCodeGroupDao
        @JvmName("noCodeGroupDao") get() = getDaoByCls(NoCodeGroupDao::class.java)

    fun getNoCodeGroupDao(): NoCodeGroupDao = noCodeGroupDao

    val proDao: ProDao
        @JvmName("proDao") get() = getDaoByCls(ProDao::class.java)

    fun getProDao(): ProDao = proDao

    val vipPriceDao: VipPriceDao
        get() = getDaoByCls(VipPriceDao::class.java)

    val opLogDao: OpLogDao
        @JvmName("opLogDao") get() = getDaoByCls(OpLogDao::class.java)

    fun getOpLogDao(): OpLogDao = opLogDao

    val printerDao: PrinterDao
        @JvmName("printerDao") get() = getDaoByCls(PrinterDao::class.java)

    fun getPrinterDao(): PrinterDao = printerDao

    val hangupOrderDao: HangupOrderDao
        get() = getDaoByCls(HangupOrderDao::class.java)

    val offlineOrderDao: OfflineOrderDao
        get() = getDaoByCls(OfflineOrderDao::class.java)

    val orderPaySyncDao: OrderPaySyncDao
        @JvmName("orderPaySyncDao") get() = getDaoByCls(OrderPaySyncDao::class.java)

    fun getOrderPaySyncDao(): OrderPaySyncDao = orderPaySyncDao

    val shoppingCartDao: ShoppingCartDao
        get() = getDaoByCls(ShoppingCartDao::class.java)

    /**
     * Lets Java callers write DbManager.get() to reach the singleton instance.
     */
    @JvmStatic
    fun get(): DbManager {
        return this
    }
}
