package com.ke51.pos.module.common.itfc

/**
 * Exposes an id and a display name for an item.
 */
interface Optional {
    fun getItemId(): String?

    fun getItemName(): String?
}
