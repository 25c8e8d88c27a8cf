/*
 * Holds member and gift-card balances, recharge totals and consume totals as nullable strings that
 * stay null until assigned.
 */
package com.ke51.pos.module.report

class VipCardWallet {
    var vip_wallet: String?=null  //  会员余额总计
    var shopping_card_wallet: String?=null   //  礼品卡余额总计
    var vip_recharge_amount: String?=null    //  会员充值金额
    var vip_consume_amount: String?=null     //  会员消费金额
    var shopping_card_recharge_amount: String?=null    // 礼品卡储值金额
    var shopping_card_consume_amount: String?=null   // 礼品卡消费金额
}
