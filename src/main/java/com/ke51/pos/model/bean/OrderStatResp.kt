/*
 * An immutable pair of monthly payment counts, each defaulting to zero when omitted.
 */
package com.ke51.pos.model.bean

data class OrderStatResp(
    val monthPayCount: Int = 0,
    val monthFacePayCount: Int = 0
)
