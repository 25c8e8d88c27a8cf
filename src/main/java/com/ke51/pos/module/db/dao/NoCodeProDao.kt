/*
 * DAO for NoCodePro rows with Int ids, using only inherited BaseDao operations.
 */
package com.ke51.pos.module.db.dao

import com.be.database.dao.BaseDao
import com.ke51.pos.model.bean.NoCodePro

class NoCodeProDao : BaseDao<NoCodePro, Int>()
