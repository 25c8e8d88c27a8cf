/*
 * Declares a single operation for anything that can be told to load a URL.
 */
package com.ke51.pos.base.other

interface Browser {
    fun loadUrl(url: String)
}
