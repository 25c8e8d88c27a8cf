/*
 * Drives the serial port and brand settings screen. Both pickers are filled from the model, and
 * the port picker starts on the saved config port. Saving writes both choices, then runs
 * ScalesManager.get().reset() as a background task behind a progress dialog. Show and hide events
 * are passed to the view model as resume and pause. USB device events trigger a delayed refresh of
 * the port list.
 */
package com.ke51.pos.view.frag.setchild.devicechild

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragScaleSetBinding
import com.ke51.pos.model.device.ScaleSetModel
import com.ke51.pos.module.event.UsbDeviceEvent
import com.ke51.pos.module.hardware.scales.ScalesManager
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.VoidTask
import com.ke51.pos.view.act.WebAct
import com.ke51.pos.vm.device.ScaleSetVM
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScaleSetFrag : BaseFrag<FragScaleSetBinding, ScaleSetVM, ScaleSetModel>(R.layout.frag_scale_set) {

    override fun initData() {

    }

    override fun afterCreate() {
        val b = b
        b.spPort.setItems(m.getSerialPortList())
        b.spPort.text = m.cfg().scale_serial_port
        b.spBrand.setItems(m.getBrandList())
        b.tvGuide.clickDebouncing {
            WebAct.open(act, m.getGuideUrl())
        }
        b.tvSaveReset.clickDebouncing {
            showProgressDialog("正在重启取重服务")
            // Both values are stored synchronously before the task is queued, so they persist
            // whatever the reset does.
            m.savePort(b.spPort.text.toString())
            m.saveBrand(b.spBrand.text.toString())
            TaskManager.addTask(object : VoidTask() {
                @Throws(Exception::class)
                override fun go() {
                    ScalesManager.get().reset()
                    // The one-second wait keeps the progress dialog up past the reset itself.
                    sleep(1000)
                }

                override fun onLoginSucceed() {
                }

                override fun onOffline() {
                }
            })   {
                // This trailing block passed to addTask closes the dialog opened above.
                dismissProgressDialog()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Because this view is shown and hidden rather than recreated, the view model's pause and
        // resume follow these flips.
        if (!hidden) {
            vm.onResume()
        } else {
            vm.onPause()
        }
    }

    /*USB设备变化后延时刷新串口列表*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UsbDeviceEvent) {
        TaskManager.delay({
            // If the fragment is no longer visible when the 4000 ms delay ends, the list is left
            // as it is.
            if (!isVisible) {
                return@delay
            }
            val b = b
            val s = b.spPort.text
            val portlist = m.getSerialPortList()
            b.spPort.setItems(portlist)
            // The user's unsaved pick is kept if its port still exists. Otherwise the picker
            // reverts to the saved config port.
            if (portlist.contains(s)) {
                b.spPort.text = s
            } else {
                b.spPort.text = m.cfg().scale_serial_port
            }
        }, 4000)
    }
}
