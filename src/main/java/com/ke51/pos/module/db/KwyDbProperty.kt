/*
 * Describes the per-shop database that DbManager.initByShopId passes to DBCreator: a file name
 * built from the shop id, schema version 6, the table classes to register, and the lifecycle
 * callbacks. On upgrade, each step gated by the old version is applied in order. These steps add
 * columns to the product tables and create tables introduced in later versions. Upgrade steps
 * reach the product table through DbManager.proDao.
 */
package com.ke51.pos.module.db

import android.util.Log

import com.be.database.DatabaseEventAction
import com.be.database.bean.DBProperty
import com.be.database.helper.BaseOrmLiteHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.ke51.pos.model.bean.NoCodePro
import com.ke51.pos.model.bean.NoCodeProGroup
import com.ke51.pos.module.db.table.HangupOrderTableModel
import com.ke51.pos.module.db.table.KvTable
import com.ke51.pos.module.db.table.OfflineOrder
import com.ke51.pos.module.db.table.OpLogModel
import com.ke51.pos.module.db.table.OrderPaySync
import com.ke51.pos.module.db.table.ShoppingCartProTableModel
import com.ke51.pos.module.hardware.printer.Printer
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.module.product.model.VipPrice

class KwyDbProperty(private val shopId: String) : DBProperty {

    override fun getName(): String {
        // Each shop gets its own file: shop id "1001" yields "1001_kwy.db".
        return shopId + "_kwy.db"
    }

    override fun getVersion(): Int {
        // Raising this number triggers onUpgrade, which applies every step whose threshold exceeds
        // the stored version.
        return 6
    }

    override fun getPath(): String {
        return ""
    }

    /**
     * Table classes registered with the helper; OrderPaySync here is the table CheckOrderTask
     * reads and updates.
     */
    override fun getTableClassList(): MutableList<Class<*>> {
        return mutableListOf(
                KvTable::class.java,
                SuperProduct::class.java,
                VipPrice::class.java,
                Printer::class.java,
                HangupOrderTableModel::class.java,
                OfflineOrder::class.java,
                OrderPaySync::class.java,
                ShoppingCartProTableModel::class.java,
                OpLogModel::class.java,
                NoCodeProGroup::class.java,
                NoCodePro::class.java
        )
    }

    override fun getDbAction(): DatabaseEventAction {
        return object : DatabaseEventAction {
            /**
             * Creation only logs; table setup is left to the helper and its table class list.
             */
            override fun onCreate(db: BaseOrmLiteHelper, source: ConnectionSource) {
                Log.i("db", String.format("database [%s] created ,path : [%s/%s]", db.dbName, getPath(), db.dbName))
            }

            /**
             * The steps are separate ifs rather than else-ifs, so they accumulate: an upgrade from
             * version 3 to 6 runs the <4, <5 and <6 blocks in that order.
             */
            override fun onUpgrade(db: BaseOrmLiteHelper, source: ConnectionSource, oldVersion: Int, newVersion: Int) {
                Log.i("db", String.format("database onUpgrade, old version:%s, new version:%s ", oldVersion, newVersion))
                if (oldVersion < 2) {
                    val dao = DbManager.proDao.dao
                    // The version-1 step alters kwy_product and is skipped when the DAO has no
                    // underlying dao.
                    dao?.executeRaw("ALTER TABLE `kwy_product` ADD COLUMN is_current_prices BOOLEAN;")
                }
                if (oldVersion < 3) {
                    // Creates the SuperProduct table if absent, without touching existing data.
                    TableUtils.createTableIfNotExists(source, SuperProduct::class.java)
                }
                if (oldVersion < 4) {
                    // The column defaults give existing rows 'N' and 0 instead of null.
                    DbManager.proDao.dao!!.executeRaw("ALTER TABLE `kwy_product_1` ADD COLUMN is_current_prices TEXT DEFAULT 'N';")
                    DbManager.proDao.dao!!.executeRaw("ALTER TABLE `kwy_product_1` ADD COLUMN create_time INTEGER DEFAULT 0;")
                    TableUtils.createTableIfNotExists(source, KvTable::class.java)
                }
                if (oldVersion < 5) {
                    // Like the earlier columns, create_time_v2 defaults to 0 for existing rows.
                    DbManager.proDao.dao!!.executeRaw("ALTER TABLE `kwy_product_1` ADD COLUMN create_time_v2 INTEGER DEFAULT 0;")
                }
                if (oldVersion < 6) {
                    // Adds the operation log and payment-order sync tables, and leaves them in
                    // place if they already exist.
                    TableUtils.createTableIfNotExists(source, OpLogModel::class.java)
                    TableUtils.createTableIfNotExists(source, OrderPaySync::class.java)
                }
            }
        }
    }
}
