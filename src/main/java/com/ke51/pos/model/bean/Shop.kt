/*
 * Holds a shop's ids, names, phones and industry as non-null strings.
 */
package com.ke51.pos.model.bean

data class Shop(
    var id: String,
    var name: String,
    var user_id: String,
    var tel: String,
    var shop_tel: String,
    var industry: String,
    var company_id: String
)
