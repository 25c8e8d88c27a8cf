/*
 * A plain holder whose three nullable fields start out as null and are not checked against each
 * other.
 */
package com.ke51.pos.model.bean

/**
 * 商品多规格条形码与商品的关联
 */
class MultiBarcodeProRelation {
    var bar_code: String? = null
    var multi_bar_code: String? = null
    var proid: String? = null
}
