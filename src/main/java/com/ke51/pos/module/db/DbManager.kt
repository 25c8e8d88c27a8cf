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

/**
 * Single access point for the per-shop database DAOs.
 */
object DbManager {

    /**
     * Clears the existing helper before creating one for this shop, so later DAO lookups use only
     * this shop's database.
     */
    fun initByShopId(shopId: String) {
        DBCreator.setEmpty()
        DBCreator.createDBHelper(App.instance, KwyDbProperty(shopId))
    }

    /**
     * Unchecked cast; a DAO class registered under a different type fails only at the point of
     * use.
     */
    private fun <D : BaseDao<*, *>> getDaoByCls(cls: Class<D>): D {
        return DBCreator.getDaoByCls(cls) as D
    }

    /**
     * Each getter looks the DAO up again, so after initByShopId it returns the new shop's DAO.
     */
    val kvDao: KvDao
        get() = getDaoByCls(KvDao::class.java)

    val noCodeProDao: NoCodeProDao
        get() = getDaoByCls(NoCodeProDao::class.java)

    val noCodeGroupDao: NoCodeGroupDao
        get() = getDaoByCls(NoCodeGroupDao::class.java)

    val proDao: ProDao
        get() = getDaoByCls(ProDao::class.java)

    val vipPriceDao: VipPriceDao
        get() = getDaoByCls(VipPriceDao::class.java)

    val opLogDao: OpLogDao
        get() = getDaoByCls(OpLogDao::class.java)

    val printerDao: PrinterDao
        get() = getDaoByCls(PrinterDao::class.java)

    val hangupOrderDao: HangupOrderDao
        get() = getDaoByCls(HangupOrderDao::class.java)

    val offlineOrderDao: OfflineOrderDao
        get() = getDaoByCls(OfflineOrderDao::class.java)

    val orderPaySyncDao: OrderPaySyncDao
        get() = getDaoByCls(OrderPaySyncDao::class.java)

    val shoppingCartDao: ShoppingCartDao
        get() = getDaoByCls(ShoppingCartDao::class.java)

    /**
     * Lets Java callers reach the object as DbManager.get().
     */
    @JvmStatic
    fun get(): DbManager {
        return this
    }
}
