/*
 * Offers an offline fallback. Cancel only closes the dialog, while login closes it and calls the
 * activity's offlineLogin with the shop id, staff id and password given at construction.
 */
package com.ke51.pos.view.act.sxf

import androidx.databinding.DataBindingUtil
import com.ke51.pos.R
import com.ke51.pos.databinding.DialogAlertNetworkErrorBinding
import com.ke51.pos.view.dialog.ComClickDialog

class NetworkErrorDialog(
    private val act: SXFLoginAct,
    private val shopId: String,
    private val staffId: String,
    private val password: String
) : ComClickDialog(act, R.layout.dialog_alert_network_error) {

    /**
     * Stays null until initView binds the layout, and the safe calls in initEvent then attach no
     * listeners.
     */
    var binding: DialogAlertNetworkErrorBinding? = null

    override fun initView() {
        binding = DataBindingUtil.bind(contentView)
    }

    override fun initEvent() {
        binding?.stvCancel?.setOnClickListener { dismiss() }
        binding?.stvLogin?.setOnClickListener {
            dismiss()
            act.offlineLogin(shopId, staffId, password)
        }
    }
}
