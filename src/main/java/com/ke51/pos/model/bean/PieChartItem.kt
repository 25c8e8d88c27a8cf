/*
 * A mutable pair of a name and a float value for one pie chart slice.
 */
package com.ke51.pos.model.bean

class PieChartItem(
    var name: String,
    var value: Float
)
