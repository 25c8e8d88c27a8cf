/*
 * Holds LiveData strings for the total and current page numbers; onCreate and render are empty, so
 * values come only from callers.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.NoCodeProModel

class NoCodeProVM : BaseVM<NoCodeProModel>() {
    val totalPage: LiveDataString = LiveDataString()
    val curPage: LiveDataString = LiveDataString()


    override fun onCreate() {

    }

    override fun render() {

    }

}
