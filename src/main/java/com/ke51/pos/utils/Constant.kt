package com.ke51.pos.utils

import com.ke51.pos.App
import java.io.File

/**
 * The app's folders: downloads and cache, under the app's external files (or internal files
 * when there is no external storage).
 */
object Constant {

    val downloadDirectory: File
        get() = dir("download")

    val cacheDirectory: File
        get() = dir("cache")

    private fun dir(name: String): File {
        // getExternalFilesDir returns null when external storage is not available.
        val base = App.instance.getExternalFilesDir(null) ?: App.instance.filesDir
        // Called on every access; the result of mkdirs is not checked.
        return File(base, name).apply { mkdirs() }
    }
}
