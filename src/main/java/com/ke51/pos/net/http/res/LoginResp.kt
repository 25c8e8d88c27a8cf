/*
 * WwjResp subclass that carries session, staff, shop, supplier, permission and payment fields in
 * one object.
 */
package com.ke51.pos.net.http.res

import com.ke51.pos.model.bean.AliFacePayConfig
import com.ke51.pos.model.bean.Auth
import com.ke51.pos.model.bean.Shop
import com.ke51.pos.model.bean.Staff
import com.ke51.pos.model.bean.Supplier
import com.ke51.pos.model.bean.VipGrade

class LoginResp : WwjResp() {

    /**
     * Fields declared val cannot be reassigned from Kotlin code, while the var fields can be
     * changed after the object is built.
     */
    val sessionid: String? = null
    val staff: Staff? = null
    val shoplist: ArrayList<Shop>? = null
    /**
     * Unlike the nullable shoplist, these list fields default to empty lists, so callers can
     * iterate them without null checks.
     */
    val company_shop_list: ArrayList<Shop> = arrayListOf()
    val supplier_list: ArrayList<Supplier> = arrayListOf()
    val function_list: ArrayList<String> = arrayListOf()
    val process_auth_list: List<Auth> = arrayListOf()
    val staff_list: List<Staff> = arrayListOf()
    val vip_grade_list: List<VipGrade> = arrayListOf()
    val sunmi: Boolean = false
    var sync_flag: Boolean = false
    var shoplogo_url: String? = null
    var admin_url: String? = null
    var shop_smid: String? = null
    var sunmi_code_pay: String? = null
    var sunmi_pay: String? = null
    var open_online_mall: String? = null
    val print_ticket_product_append: String? = null
    /**
     * Defaults to "否" rather than null, so this field is never null.
     */
    var handover_not_print: String = "否"
    val latest_version_id: String? = null
    var ali_face_init: AliFacePayConfig? = null
    var default_ali_face_init: AliFacePayConfig? = null
    var ali_mch_id: String? = null
    var auth_app_id: String? = null
    val jwt_token: String? = null

}
