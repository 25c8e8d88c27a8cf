/*
 * A view model whose lifecycle hooks do nothing and which holds no state.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.AiSetModel

class AiSetVM: BaseVM<AiSetModel>() {
    override fun onCreate() {
    }

    override fun render() {
    }
}
