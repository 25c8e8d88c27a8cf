/*
 * Holds a last-order summary that starts as a placeholder showing dashes in four display fields.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.model.bean.LastOrderModel

class OrderStatModel : BaseModel() {

    var lastOrderModel: LastOrderModel?

    init {
        lastOrderModel = LastOrderModel("", "\u2014 \u2014", "\u2014 \u2014", "\u2014 \u2014", "\u2014 \u2014")
    }
}
