/*
 * Plain holder for one activity detail record; every field is a nullable String that stays null
 * until it is assigned.
 */
package com.ke51.pos.net.http.res

class ActivityDetail {

    var complete_number_valid_strokes: String? = null
    var create_time: String? = null
    var day_of_week: String? = null
    var id: String? = null
    var settlement_status: String? = null
    var settlement_time: String? = null
    var shop_id: String? = null
    var sn: String? = null
    var staff_id: String? = null
    var year_week: String? = null
}
