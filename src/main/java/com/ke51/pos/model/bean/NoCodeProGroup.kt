package com.ke51.pos.model.bean

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * A group of no-code products; its id is the group_id of the products in it.
 */
@DatabaseTable(tableName = "kwy_no_code_group")
class NoCodeProGroup : Serializable {

    /**
     * Local row key only; the group's own id is the separate, non-unique id column.
     */
    @DatabaseField(generatedId = true)
    var myId: Int = 0

    @DatabaseField
    var id: String? = null

    @DatabaseField
    var name: String = ""
}
