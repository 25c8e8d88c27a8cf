/*
 * Holds nullable staff activity info, a string-to-string map of historical data and a nullable
 * total.
 */
package com.ke51.pos.net.http.res

class GetActivityInfoResult {

    var staff_info: StaffActivityInfo? = null
    var historical_data: HashMap<String, String>? = null
    var total: Int? = null
}
