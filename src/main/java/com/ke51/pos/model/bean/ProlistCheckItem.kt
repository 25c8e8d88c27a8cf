/*
 * Wraps a nullable Product with a nullable check flag starting false.
 */
package com.ke51.pos.model.bean

class ProlistCheckItem(var prolist: Product?) {
    var isChecked: Boolean? = false
}
