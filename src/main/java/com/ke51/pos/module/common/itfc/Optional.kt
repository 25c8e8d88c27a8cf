package com.ke51.pos.module.common.itfc

/**
 * Exposes an id and a display name for an item.
 */
interface Optional {
    val itemId: String?

    val itemName: String?
}
