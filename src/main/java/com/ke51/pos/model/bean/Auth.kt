/*
 * Wraps an authority flag: "Y" means able, "N" means unable, and anything else (including null) is
 * neither.
 */
package com.ke51.pos.model.bean

class Auth(var id: Int, var name: String?, private var authority: String?, var param: String?) {

    fun able(): Boolean {
        return authority == "Y"
    }

    fun unable(): Boolean {
        return authority == "N"
    }
}
