/*
 * Has no state or behaviour: render and onCreate are both empty.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.PaySetModel

class PaySetVM : BaseVM<PaySetModel>() {
    override fun render() {

    }

    override fun onCreate() {

    }
}
