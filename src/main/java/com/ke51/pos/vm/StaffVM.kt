/*
 * Ties StaffModel to BaseVM; both lifecycle hooks are empty.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.StaffModel

class StaffVM : BaseVM<StaffModel>() {
    override fun onCreate() {

    }

    override fun render() {
    }
}
