/*
 * Defines an IntDef annotation that limits an Int to five loading and empty-page state codes, with
 * the codes held as constants in its companion.
 */
package com.ke51.pos.base.other

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(
    value = [LoadingStatusNote.show_loading_dialog,
        LoadingStatusNote.dismiss_loading_dialog,
        LoadingStatusNote.show_lottie_page_loading,
        LoadingStatusNote.show_page_empty,
        LoadingStatusNote.hide_lottie_page_anim]
)
@Retention(AnnotationRetention.RUNTIME)
annotation class LoadingStatusNote {
    companion object {
        const val show_loading_dialog = 0
        const val dismiss_loading_dialog = 1
        const val show_lottie_page_loading = 2
        const val show_page_empty = 3
        /**
         * No code 4 is defined, so the codes run 0 to 3 and then 5, and 4 falls outside the
         * allowed set.
         */
        const val hide_lottie_page_anim = 5
    }
}
