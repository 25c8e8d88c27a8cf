package com.ke51.pos.utils

import android.content.Context
import com.ke51.base.itfc.Act
import com.ke51.pos.view.dialog.AlertDialog

/**
 * Shows the app's confirm dialog. The cancel button appears only when a cancel action or text is
 * given.
 */
object ViewUtil {

    @JvmStatic
    fun alert(
        context: Context,
        title: String?,
        content: String?,
        okAct: Act?,
        okText: String?,
        cancelAct: Act?,
        cancelText: String?
    ) {
        val ok: (() -> Unit)? = okAct?.let { { it.invoke() } }
        val cancel: (() -> Unit)? = cancelAct?.let { { it.invoke() } }
        alert(context, title, content, ok, okText, cancel, cancelText)
    }

    @JvmStatic
    fun alert(
        context: Context,
        title: String?,
        content: String?,
        okAct: (() -> Unit)?,
        okText: String?,
        cancelAct: (() -> Unit)?,
        cancelText: String?
    ) {
        val dialog = object : AlertDialog(context) {
            override fun onConfirm() {
                okAct?.invoke()
            }

            override fun onCancel() {
                cancelAct?.invoke()
            }
        }
        dialog.setTitle(title ?: "")
        dialog.setHint(content ?: "")
        if (!okText.isNullOrEmpty()) dialog.setConfirmText(okText)
        if (cancelAct != null || !cancelText.isNullOrEmpty()) dialog.setCancelText(if (cancelText.isNullOrEmpty()) "取消" else cancelText)
        dialog.show()
    }
}
