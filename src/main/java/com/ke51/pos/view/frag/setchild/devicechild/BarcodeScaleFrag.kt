/*
 * Settings screen for barcode scales found on the local network. afterCreate wires up the guide
 * links, the refresh button that starts a scan, and the device list. initData observes the view
 * model's scan and sync events and turns them into a progress label, toasts and a progress dialog.
 * The list is built from the model's scale list and redrawn when a scan finishes.
 */
package com.ke51.pos.view.frag.setchild.devicechild

import androidx.lifecycle.Observer

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragBarcodeScaleSetBinding
import com.ke51.pos.model.device.BarcodeScaleModel
import com.ke51.pos.view.adapter.LanDeviceAdapter
import com.ke51.pos.vm.device.BarcodeScaleVM

class BarcodeScaleFrag : BaseFrag<FragBarcodeScaleSetBinding, BarcodeScaleVM, BarcodeScaleModel>(
    R.layout.frag_barcode_scale_set
) {
    override fun initData() {
        vm.eventSyncProcess.observe(this, Observer {
            // The pair is shown as first/second, so (3, 10) displays 同步中...3/10.
            b.tvSyncProgress.text = "同步中...${it.first}/${it.second}"
        })
        vm.eventSyncFinish.observe(this, Observer {

            toast(
                if (it.succeed) {
                    "同步成功"
                } else {
                    "同步失败:${it.remark}"
                }
            )
            // The label keeps the final result after the toast fades, replacing the progress text.
            b.tvSyncProgress.text = if (it.succeed) {
                "同步成功"
            } else {
                "同步失败:${it.remark}"
            }
        })




        vm.mEventScan.observe(this, Observer {
            // Scan events arrive as codes: -2 means failure and -1 means the scan started. Any
            // other value means the scan finished, so the dialog closes and the list is redrawn.
            if (it == -2) {
                dismissProgressDialog()
                toast("扫描失败")
            } else if (it == -1) {
                showProgressDialog("正在扫描中，大约需要十几秒")
            } else {
                dismissProgressDialog()
                b.rv.adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun afterCreate() {
        b.apply {
            tvGuide.clickDebouncing {
                openWebAct(m.getGuideUrl())
            }
            llGuide1.clickDebouncing {
                openWebAct(m.getGuide1Url())
            }
            llGuide2.clickDebouncing {
                openWebAct(m.getGuide2Url())
            }
            llGuide3.clickDebouncing {
                openWebAct(m.getGuide3Url())
            }
            llRefresh.clickDebouncing {
                this@BarcodeScaleFrag.vm.startScanDevice()
            }
            // Callback type 1 saves the chosen scale locally. Type 2 asks for confirmation before
            // calling startSyncPlu. Other types are ignored.
            LanDeviceAdapter.attachRv(act, rv, m.mListScale) { type, data ->
                when (type) {
                    1 -> {
                        m.save2local(data)
                    }
                    2 -> {
                        alert("", "是否开始传称?", {
                            // Set at once so the label shows activity before the first progress
                            // event arrives.
                            b.tvSyncProgress.text = "${data.brand} 同步中..."
                            this@BarcodeScaleFrag.vm.startSyncPlu(data)
                        })


                    }
                }
            }
        }
    }
}
