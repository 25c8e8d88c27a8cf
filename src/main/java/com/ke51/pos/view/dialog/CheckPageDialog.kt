/*
 * Shows a numeric keypad dialog that types into a TextView owned by the caller, and tells
 * OnConfirmListener when it closes.
 */
package com.ke51.pos.view.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.ke51.pos.R
import com.ke51.pos.view.widget.KeyboardViewForNum

class CheckPageDialog(
    context: Context,
    private val text: TextView,
    private val onConfirmListener: OnConfirmListener?
) : BaseDialogK(context) {

    init {
        init()
    }

    private fun init() {
        setContentView(R.layout.dialog_checkpage)
        findViewById<Button>(R.id.bt_confirm)?.setOnClickListener { this.onViewClicked(it) }
        // The keypad writes straight into the caller's TextView, so edits appear there while the
        // dialog is still open.
        findViewById<KeyboardViewForNum>(R.id.keyboard)?.setTextView(text)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }


    fun onViewClicked(view: View) {
        onConfirmListener?.onConfirm()
        dismiss()
    }

    /**
     * Stopping the dialog also calls onConfirm, so the listener hears of every close, whatever the
     * route.
     */
    override fun onStop() {
        onConfirmListener?.onConfirm()
        super.onStop()
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
