package com.ke51.pos.model.bean

import com.ke51.pos.net.http.res.Tp5Resp

/**
 * The shop staff login mapped to an SXF user (Tp5 getStaffByTqData): shop, staff number and the
 * password to log in with.
 */
class GetStaffResult : Tp5Resp<GetStaffResult.StaffLogin>() {

    /**
     * Each field starts as an empty string rather than null.
     */
    class StaffLogin {
        var shop_id: String = ""
        var no: String = ""
        var pd: String = ""
    }
}
