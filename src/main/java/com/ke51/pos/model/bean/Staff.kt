/*
 * Holds a staff member's name, no, tel, id and process_auth_list of Auth values.
 */
package com.ke51.pos.model.bean

data class Staff(
    var name: String,
    var no: String,
    var tel: String,
    var id: String,
    var process_auth_list: List<Auth>
)
