/*
 * DAO for NoCodeProGroup rows with Int ids, using only inherited BaseDao operations.
 */
package com.ke51.pos.module.db.dao

import com.be.database.dao.BaseDao
import com.ke51.pos.model.bean.NoCodeProGroup

class NoCodeGroupDao : BaseDao<NoCodeProGroup, Int>()
