/*
 * Holds one named income row's fee, sale, refund and received amounts as nullable strings.
 */
package com.ke51.pos.module.report

class Incoming {
    var fee: String?=null
    var name: String?=null
    var real_get: String?=null
    var refund_price: String?=null
    var sale_price: String?=null
}
