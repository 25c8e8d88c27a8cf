/*
 * Immutable product value compared by all six fields, as a data class.
 */
package com.ke51.pos.net.websocket

data class WsPro(val name: String, val price: Float, val unit: String, val barcode: String, val id: Int, val active: Boolean)
