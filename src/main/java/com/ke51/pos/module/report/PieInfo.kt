/*
 * Holds a price total, a count and two string-to-float maps, all nullable and null until assigned.
 */
package com.ke51.pos.module.report

import java.util.HashMap

class PieInfo{
    var original_price: Float?=null
    var count: Float?=null
    /**
     * Both maps are nullable as well as their entries being absent, so readers must handle a null
     * map separately from an empty one.
     */
    var proInfo: HashMap<String, Float>?=null
    var payInfo: HashMap<String, Float>?=null
}
