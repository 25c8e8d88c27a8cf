/*
 * Shows an AlertDialog subclass whose confirm and cancel hooks run the given lambdas. The Act
 * overload wraps each non-null Act in a lambda and delegates to the lambda overload. A null title
 * or content becomes empty text.
 */
package com.ke51.pos.utils

import android.content.Context
import com.ke51.base.itfc.Act
import com.ke51.pos.view.dialog.AlertDialog

/**
 * Shows the app's confirm dialog, with a cancel button (取消 unless a text is given) that runs the
 * cancel action, if any, and closes the dialog.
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
        // A null Act stays null, so that hook does nothing; for example, a null okAct leaves
        // onConfirm a no-op.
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
        // With no text given, the confirm button keeps whatever label AlertDialog starts with.
        if (!okText.isNullOrEmpty()) dialog.setConfirmText(okText)
        dialog.setCancelText(if (cancelText.isNullOrEmpty()) "取消" else cancelText)
        dialog.show()
    }
}
