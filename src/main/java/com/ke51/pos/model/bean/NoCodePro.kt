package com.ke51.pos.model.bean

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * A non-standard (no-code) product shown on the cash register's no-code page, pointing at a stored
 * product by proid. Pages are ordered by order_index; group "-1" of the page means is_used_often.
 */
@DatabaseTable(tableName = "kwy_no_code_pro")
class NoCodePro : Serializable {

    /**
     * Local row key made by the database; proid is indexed but not unique.
     */
    @DatabaseField(generatedId = true)
    var myId: Int = 0

    @DatabaseField(index = true)
    var proid: String = ""

    @DatabaseField
    var name: String = ""

    @DatabaseField
    var price: String = ""

    @DatabaseField
    var unit_name: String = ""

    @DatabaseField
    var pic_url: String = ""

    /**
     * Nullable, unlike the other text fields; indexed for loading one group's products.
     */
    @DatabaseField(index = true)
    var group_id: String? = null

    @DatabaseField
    var is_used_often: Int = 0

    @DatabaseField
    var order_index: Int = 0
}
