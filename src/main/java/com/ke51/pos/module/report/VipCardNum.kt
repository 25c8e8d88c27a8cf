/*
 * Holds member and gift-card counts and recharge amounts as nullable strings, so any arithmetic on
 * them needs parsing and null handling first.
 */
package com.ke51.pos.module.report

class VipCardNum {
    var total_member_count: String?=null  //  总会员数
    var new_member_count: String?=null //  新增会员数
    var vip_recharge_amount: String?=null  //  会员储值金额
    var total_shoppingcard_count: String?=null   //  总礼品卡数
    var new_card_count: String?=null   //  新增礼品卡数
    var shoppingcard_recharge_amount: String?=null    //  储值卡售卡金额
}
