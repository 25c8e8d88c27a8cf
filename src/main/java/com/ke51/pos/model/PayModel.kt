/*
 * A payment model that adds nothing beyond what BaseModel already provides.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel

class PayModel : BaseModel() {

}
