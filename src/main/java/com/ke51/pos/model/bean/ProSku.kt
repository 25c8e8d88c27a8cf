/*
 * Pairs a required product id with an optional SKU number, which defaults to an empty string.
 */
package com.ke51.pos.model.bean

class ProSku {
    var proid: String
    var sku_no: String?

    constructor(proid: String, sku_no: String? = "") {
        this.proid = proid
        this.sku_no = sku_no
    }
}
