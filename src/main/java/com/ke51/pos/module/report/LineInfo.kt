/*
 * Holds a date string, an item label and a nullable float value, all null by default.
 */
package com.ke51.pos.module.report

class LineInfo {
    var new_date: String?=null
    var item: String?=null
    var value: Float?=null
}
