/*
 * Plain holder for two nullable strings, both initially null.
 */
package com.ke51.pos.model.data

class TQConfig {
    var mno: String? = null
    var serialNo: String? = null
}
