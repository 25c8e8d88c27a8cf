/*
 * Holds only view state: an empty flag and a weight text that starts blank. Both lifecycle hooks
 * do nothing.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataBoolean
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.AiResultModel

class AiResultVM: BaseVM<AiResultModel>() {
    val isEmpty = LiveDataBoolean()
    var curWeighStr = LiveDataString("")
    override fun onCreate() {
    }

    override fun render() {
    }
}
