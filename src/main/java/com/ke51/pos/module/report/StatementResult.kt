/*
 * Models a paged statement response wrapped in Tp5Resp, where Result holds a page of Statement
 * rows together with a pay-method map and a staff list.
 */
package com.ke51.pos.module.report

import com.ke51.pos.net.http.res.Tp5Resp

import java.util.ArrayList
import java.util.HashMap

class StatementResult : Tp5Resp<StatementResult.Result>() {

    data class Result(
        var list: ListData,
        var pay_method_list: HashMap<String, String>? = HashMap(),
        var staff_list: List<Staff>? = ArrayList()
    )

    data class ListData(
        var total: Int = 0,
        var per_page: Int = 0,
        var current_page: Int = 0,
        var last_page: Int = 0,
        var data: List<Statement>? = ArrayList()
    )


    /**
     * Identifies one staff member by id, name and no, each empty by default.
     */
    data class Staff(
        var id: String = "",
        var name: String = "",
        var no: String = ""
    )
}
