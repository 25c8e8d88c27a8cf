/*
 * Pairs a bonus unit with a price unit, both defaulting to zero.
 */
package com.ke51.pos.model.bean

class BonusDeductibleRate(
    var bonus_unit: Float = 0.toFloat(),
    var price_unit: Float = 0.toFloat()
)
