/*
 * Describes one printer: name, productName and id are fixed, while type, address and spe are
 * mutable and have defaults.
 */
package com.ke51.pos.view.frag.setchild.devicechild

data class PrinterResult(
        val name: String,
        val productName: String,
        val id: Int,
        var type: String = "USB打印机",
        var address: String = "",
        var spe: Int = 58)
