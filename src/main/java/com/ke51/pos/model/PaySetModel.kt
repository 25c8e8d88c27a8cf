/*
 * Exposes the URL that BaseModel resolves for the "payList" key as handoverUrl.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel

class PaySetModel : BaseModel() {

    val handoverUrl: String?
        get() = getUrl("payList")
}
