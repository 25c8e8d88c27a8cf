package com.ke51.pos.view.act

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.ke51.pos.view.dialog.AlertDialog

/**
 * Asks for the "draw over other apps" permission that the secondary screen needs; confirming
 * opens the system page where it is granted for this app.
 */
class OverlayPermissionDialog(private val ctx: Context) : AlertDialog(ctx) {
    override fun onConfirm() {
        super.onConfirm()
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ctx.packageName))
        // Needed when ctx is not an Activity, because starting an activity from another context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
