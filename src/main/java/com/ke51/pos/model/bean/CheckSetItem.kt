/*
 * A named option with a checked flag that is false unless given.
 */
package com.ke51.pos.model.bean

class CheckSetItem(var name: String, var checked: Boolean = false)
