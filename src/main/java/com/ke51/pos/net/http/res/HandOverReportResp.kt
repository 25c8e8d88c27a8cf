package com.ke51.pos.net.http.res

/**
 * The handover report: its number (sent back on logout) and the lines to print.
 */
class HandOverReportResp : WwjResp() {
    val report_no: String? = null
    /**
     * Stays null when the body has no print_data.
     */
    val print_data: List<ArrayList<String>>? = null
}
