/*
 * Handles shopping-card reads on the pay screen. A found card is logged, and pre-sale cards are
 * refused. Other cards go to act.inputShoppingCard, with a password check first only when the card
 * has a password and the shop config requires verification. An unknown id opens
 * BindShoppingCardDialog, which simply closes once binding succeeds.
 */
package com.ke51.pos.view.act

import com.ke51.base.log.Logger
import com.ke51.pos.model.bean.ShoppingCard
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.view.dialog.BindShoppingCardDialog
import com.ke51.pos.view.dialog.ShoppingCardScanDialog

class ShoppingCardPayScanDialog(private val act: PayAct) : ShoppingCardScanDialog(act) {
    override fun onLoadSucceed(card: ShoppingCard) {
        Logger.get().commit("购物卡刷卡", card)
        when {
            card.isPreSaleStatus() -> act.toast("预售卡不能消费，请先出售")
            // A card with an empty password skips verification even when the shop requires it.
            act.isEmpty(card.password).not() && ShopConfUtils.get().shoppingCardPayNeedVerify() -> {
                act.verifyPsw {
                    if (it == card.password) {
                        act.inputShoppingCard(card)
                        true
                    } else {
                        act.toast("密码错误")
                        false
                    }
                }
            }
            else -> act.inputShoppingCard(card)
        }
    }

    override fun onNotFound(id: String) {
        // A successful bind only closes the bind dialog. The card is not charged until it is read
        // again.
        object : BindShoppingCardDialog(act, id) {
            override fun onBindSucceed(card: ShoppingCard) {
                dismiss()
            }
        }.show()
    }
}
