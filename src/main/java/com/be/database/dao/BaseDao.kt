/*
 * Wraps an ORMLite Dao with single-row CRUD, batch, transactional replace and paging helpers.
 * Every method reads the nullable dao field at call time. add, deleteAll, update(data),
 * createOrUpdate and getDaoClass throw NullPointerException through !! when it is null, while the
 * other methods skip the work or return null or an empty list.
 */
package com.be.database.dao

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.misc.TransactionManager
import java.util.concurrent.Callable

abstract class BaseDao<T : Any, P : Any>(dao: Dao<T, P>? = null) {

    /**
     * Mutable, so a subclass or caller can attach the Dao after construction.
     */
    var dao: Dao<T, P>? = dao

    /**
     * @return 返回ID：根据Dao<T,ID>的主键而定，如为@DatabaseField(generatedId = true) 则返回int，如@DatabaseField(int)等返回int
     * ID为自己在@DatabaseField指定，以后查询、删除、更新 都按照这个ID进行操作
     */
    open fun add(data: T): P {
        dao?.create(data)
        // extractId reads the id back from the entity after create, so an id generated by the
        // database is returned.
        return dao?.extractId(data)!!
    }

    open fun deleteAll(): Int {
        // A delete builder with no where clause removes every row and returns how many were
        // removed.
        return dao?.deleteBuilder()?.delete()!!
    }

    open fun deleteById(id: P) {
        dao?.deleteById(id)
    }

    open fun delete(data: T) {
        dao?.delete(data)
    }

    /**
     * @return 受影响的记录数。
     */
    open fun update(data: T): Int {
        return dao?.update(data)!!
    }

    /**
     * @return 受影响的记录数。
     */
    open fun createOrUpdate(data: T): Int {
        val status = dao?.createOrUpdate(data)
        // numLinesChanged counts the rows either created or updated.
        return status!!.numLinesChanged
    }

    open fun queryById(id: P): T? {
        return dao?.queryForId(id)
    }

    open fun queryAll(): List<T>? {
        return dao?.queryForAll()
    }

    open fun update(dataSet: List<T>?) {
        if (null != dataSet) {
            for (data in dataSet) {
                // Each row is updated on its own, outside a transaction, so rows before a failing
                // one stay updated.
                dao?.update(data)
            }
        }
    }

    open fun update(vararg dataSet: T) {
        for (data in dataSet) {
            dao?.update(data)
        }
    }

    open fun queryLimit(limit: Long): ArrayList<T> {
        var re: List<T> = ArrayList()
        try {
            re = dao!!.queryBuilder().limit(limit).query()
        } catch (e: Exception) {
            // On failure re is still the empty ArrayList created above, so callers get an empty
            // list.
            e.printStackTrace()
        }
        return re as ArrayList<T>
    }

    open fun delete(dataSet: List<T>?) {
        if (null != dataSet) {
            for (data in dataSet) {
                dao?.delete(data)
            }
        }
    }

    open fun insert(dataSet: List<T>?, enableTransaction: Boolean = true) {
        if (null != dataSet) {
            if (enableTransaction) {
                // callInTransaction commits only if call returns normally; an exception from any
                // create rolls back every insert and is rethrown.
                TransactionManager.callInTransaction(dao?.connectionSource, object : Callable<Void> {
                    @Throws(Exception::class)
                    override fun call(): Void? {
                        for (data in dataSet) {
                            dao?.create(data)
                        }
                        return null
                    }
                })
            } else {
                for (data in dataSet) {
                    dao?.create(data)
                }
            }
        }

    }

    open fun replace(dataSet: List<T>) {
        TransactionManager.callInTransaction(dao?.connectionSource, object : Callable<Void> {
            @Throws(Exception::class)
            override fun call(): Void? {
                // The delete and the inserts share one transaction, so the table ends up either
                // fully replaced or unchanged.
                deleteAll()
                for (data in dataSet) {
                    dao?.create(data)
                }
                return null
            }
        })
    }
    open fun getDaoClass(): Class<T> {
        return dao?.dataClass!!
    }

    @Throws(Exception::class) open fun queryByPage(page: Int, pageSize: Int): List<T>? {
        val daoT = dao ?: return null
        val queryBuilder = daoT.queryBuilder() ?: return null
        // Pages start at 1: page 3 with pageSize 20 gives offset 40 and limit 20, returning rows
        // 41 to 60.
        val offset = queryBuilder.offset(((page - 1) * pageSize).toLong()) ?: return null
        val limit = offset.limit(pageSize.toLong()) ?: return null
        return limit.query()
    }
}
