/*
 * Opens the scale after a delay once the model is created. While resumed, it publishes each parsed
 * weight into curWeigh and ignores floating and steady-weight callbacks.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataFloat
import com.ke51.pos.model.WebModel
import com.ke51.pos.module.hardware.scales.ScalesManager
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener
import com.ke51.pos.task.TaskManager

class WebVM : BaseVM<WebModel>(), WeightParsedListener {
    var curWeigh = LiveDataFloat(0f)

    override fun onCreate() {
        TaskManager.delay({ ScalesManager.get().open() }, 400)
    }

    override fun onResume() {
        super.onResume()
        // Registering here and removing in onPause means weights only arrive between resume and
        // pause.
        ScalesManager.get().addWatcher(this)
    }

    override fun onPause() {
        super.onPause()
        ScalesManager.get().removeWatcher(this)
    }

    override fun onFloating() {
        // ignore
    }

    override fun onWeightKeep(weight: Float) {
        // ignore
    }

    override fun onWeightParsed(weight: Float) {
        // curWeigh starts at 0 and then holds the last parsed weight.
        curWeigh.postValue(weight)
    }

    override fun render() {
    }
}
