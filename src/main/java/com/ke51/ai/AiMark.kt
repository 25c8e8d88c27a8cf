/*
 * Exposes an item's code, name and price, all as strings.
 */
package com.ke51.ai

interface AiMark {
    fun itemCode(): String
    fun itemName(): String
    fun itemPrice(): String
}
