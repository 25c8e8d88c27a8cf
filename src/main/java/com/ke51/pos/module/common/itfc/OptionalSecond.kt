package com.ke51.pos.module.common.itfc

/**
 * Like Optional, plus a check state and the id of the parent item.
 */
interface OptionalSecond {
    val checkState: Boolean?

    val itemId: String?

    val itemName: String?

    val parentId: String?
}
