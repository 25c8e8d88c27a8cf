/*
 * Holds three nullable string lists, pic, half_screen_pic and movie, each null until it is
 * assigned.
 */
package com.ke51.pos.net.http.res

class GetAdListResult {

    var pic: List<String>? = null
    var half_screen_pic: List<String>? = null
    var movie: List<String>? = null
}
