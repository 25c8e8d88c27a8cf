/*
 * Alert dialog whose confirm button calls downloadSmileApkAndInstall on the pay screen.
 */
package com.ke51.pos.view.act

import com.ke51.pos.view.dialog.AlertDialog

class PreFacePayDialog(private val payAct: PayAct) : AlertDialog(payAct) {
    override fun onConfirm() {
        payAct.downloadSmileApkAndInstall()
    }

}
