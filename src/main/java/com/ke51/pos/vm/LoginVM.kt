/*
 * Binds LoginModel to BaseVM; render and onCreate perform no work.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.LoginModel

class LoginVM : BaseVM<LoginModel>() {
    override fun render() {

    }

    override fun onCreate() {

    }
}
