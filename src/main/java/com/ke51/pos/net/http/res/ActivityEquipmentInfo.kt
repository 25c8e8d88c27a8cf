/*
 * Holds one nullable string field, active_img, which stays null until it is assigned.
 */
package com.ke51.pos.net.http.res

class ActivityEquipmentInfo {

    var active_img: String? = null
}
