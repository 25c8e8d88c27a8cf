/*
 * Holds one statement record whose fields are all non-null strings defaulting to empty, so readers
 * never meet null on these properties.
 */
package com.ke51.pos.module.report

class Statement {
    var company_id = ""
    var shop_id = ""
    var no = ""
    var type = ""
    var price = ""
    var original_price = ""
    var staff_id = ""
    var finish_time = ""
    var create_time = ""
    var relation = ""
    var tax_mode = ""
    var status = ""
    var vip_no = ""
    var vip_shop_id = ""
    var sale_staff_id = ""
    var shop_name = ""
    var vip_tel = ""
    var sale_staff_name = ""
    var staff_name = ""
    var pay_method=""
}
