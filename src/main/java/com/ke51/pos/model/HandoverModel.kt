/*
 * Supplies the URL registered under the handover key through BaseModel.getUrl.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel

class HandoverModel : BaseModel() {
    val handoverUrl: String?
        get() {
            return getUrl("handover")
        }
}
