/*
 * Shows the configured scale port and brand, plus a live weight readout. It gets readings by
 * registering with ScalesManager as a watcher while the screen is resumed. Readings arrive through
 * onWeightParsed and are shown in kilograms.
 */
package com.ke51.pos.vm.device

import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataString
import com.ke51.pos.model.device.ScaleSetModel
import com.ke51.pos.module.hardware.scales.ScalesManager
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener
import com.ke51.pos.utils.DecimalUtil

//region description 电子秤基础设置
class ScaleSetVM : BaseVM<ScaleSetModel>(), WeightParsedListener {

    var port = LiveDataString()
    var brand= LiveDataString()
    var weight = LiveDataString()

    override fun onCreate() {
        // This placeholder is shown until the first reading arrives.
        weight.set("0.00")
        port.set(m.cfg().scale_serial_port)
        brand.set(m.cfg().scale_brand)
    }

    override fun render() {

    }

    override fun onResume() {
        super.onResume()
        ScalesManager.get().addWatcher(this)
        // onPause only removes the watcher; the scale is not closed there.
        ScalesManager.get().open()
    }

    override fun onPause() {
        super.onPause()
        ScalesManager.get().removeWatcher(this)
    }

    //region description 稳定重量回调
    override fun onWeightKeep(weight: Float) {

    }
    //endregion

    //region description 实时重量回调
    override fun onWeightParsed(weight: Float) {
        // Readings that arrive while mIsVisual is false are dropped.
        if (!mIsVisual) return
        // For example, 1500 g gives 1.5, which is passed to DecimalUtil.format3 and shown with a
        // kg suffix.
        val w = weight / 1000 // 克转公斤
        this.weight.set("${DecimalUtil.format3(w)}kg")
    }
    //endregion

    //region description 不稳定重量回调
    override fun onFloating() {

    }
    //endregion

}
//endregion
