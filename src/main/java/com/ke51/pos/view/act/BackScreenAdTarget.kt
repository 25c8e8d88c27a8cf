package com.ke51.pos.view.act

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ke51.pos.module.hardware.vice.ViceScreenManager
import java.io.File
import java.io.FileOutputStream

/**
 * Receives the back-screen ad image for older secondary screens, which show pictures from files:
 * the bitmap is saved to the cache folder and its path is shown there.
 */
class BackScreenAdTarget(
    private val context: Context,
    private val manager: ViceScreenManager,
    private val list: MutableList<String>
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The file name is fixed, so each new ad overwrites the file written for the previous one.
        val file = File(context.cacheDir, "back_screen_ad.png")
        FileOutputStream(file).use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The path is appended to the caller's list, and the whole list is shown.
        list.add(file.absolutePath)
        manager.showPPT(list, context)
    }

    /**
     * Nothing holds the bitmap once it is written, so there is nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
