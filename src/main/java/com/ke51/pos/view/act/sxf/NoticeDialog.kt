/*
 * Shows a one-button notice dialog. Cancel is hidden, and confirm dismisses the dialog, clears the
 * activity's noticeDialog and mSXFCodeStatus, then calls getSXFCode to request a new code.
 */
package com.ke51.pos.view.act.sxf

import android.view.View
import androidx.databinding.DataBindingUtil
import com.ke51.pos.R
import com.ke51.pos.databinding.DialogAlertNoticeOkBinding
import com.ke51.pos.view.dialog.ComClickDialog

class NoticeDialog(private val act: SXFLoginAct, private val tip: String) :
    ComClickDialog(act, R.layout.dialog_alert_notice_ok) {
    var binding: DialogAlertNoticeOkBinding? = null

    // initView runs in the super constructor, before tip is assigned: the message is set here.
    init {
        update(tip)
    }

    override fun initView() {
        binding = DataBindingUtil.bind(contentView)
        binding?.stvCancel?.visibility = View.GONE
    }

    override fun initEvent() {
        binding?.stvLogin?.setOnClickListener {
            dismiss()
            act.noticeDialog = null
            act.mSXFCodeStatus = null
            act.getSXFCode("227003")
        }
    }

    /**
     * Can be called again to replace the text, and does nothing while binding is null.
     */
    override fun update(tip:String){
        binding?.tvTips?.text = tip
    }
}
