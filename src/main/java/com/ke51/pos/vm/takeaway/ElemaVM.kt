package com.ke51.pos.vm.takeaway

import com.ke51.pos.base.BaseVM
import com.ke51.pos.model.takeaway.ElemaModel

/**
 * The bind page keeps its state in its views and tasks, so both hooks are empty.
 */
class ElemaVM : BaseVM<ElemaModel>() {
    /**
     * Left empty because nothing is loaded here; the page loads through its views and tasks.
     */
    override fun onCreate() {
    }

    override fun render() {
    }
}
