/*
 * Declares an empty model that relies entirely on BaseModel.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel

class InventoryModel : BaseModel() {
}
