/*
 * Declares an empty BaseModel subclass with no fields, methods or overrides.
 */
package com.ke51.pos.model.takeaway

import com.ke51.pos.base.model.BaseModel

class OrderModel : BaseModel() {
}
