/*
 * Staff picker popup: the chosen staff becomes the order's sale_staff, and its name is shown in
 * tvSaleStaff.
 */
package com.ke51.pos.view.act

import com.ke51.pos.model.bean.Staff
import com.ke51.pos.view.dialog.SaleStaffListPopupWindow2

import java.util.ArrayList

class SaleStaffPopup(private val payAct: PayAct, datas: ArrayList<Staff>) :
    SaleStaffListPopupWindow2(payAct, datas) {
    override fun onStaffSelected(staff: Staff) {
        payAct.mOrder.sale_staff = staff
        payAct.r().tvSaleStaff.text = staff.name
    }

}
