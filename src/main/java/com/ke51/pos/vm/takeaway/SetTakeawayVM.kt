package com.ke51.pos.vm.takeaway

import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataBoolean
import com.ke51.pos.model.takeaway.SetTakeawayModel
import com.ke51.pos.utils.ShopConfUtils

/**
 * Takeaway settings: auto receive (read by CheckOrderTask as TAKEAWAY_RECEIVE_SET, "false" is off)
 * and whether inventory and price are synced to the takeaway platforms. Each is kept in the shop's
 * key-value store so it reads back on the next visit.
 */
class SetTakeawayVM : BaseVM<SetTakeawayModel>() {
    val isAutoReceive = LiveDataBoolean(true)
    val isSyncInventory = LiveDataBoolean(false)
    val isSyncPrice = LiveDataBoolean(false)

    override fun onCreate() {
        // Auto receive defaults to on. Only a stored "false" turns it off, so an unset key reads
        // as on, as in CheckOrderTask.
        isAutoReceive.set("false" != ShopConfUtils.get(KEY_RECEIVE))
        // Syncing defaults to off. Only a stored "true" turns it on.
        isSyncInventory.set("true" == ShopConfUtils.get(KEY_INVENTORY))
        isSyncPrice.set("true" == ShopConfUtils.get(KEY_PRICE))
    }

    override fun render() {
    }

    fun changeReceiveConfig(auto: Boolean) {
        isAutoReceive.set(auto)
        // Stored as the text "true" or "false", the form onCreate reads back.
        ShopConfUtils.put(KEY_RECEIVE, auto.toString())
    }

    fun changeInventoryConfig(sync: Boolean) {
        isSyncInventory.set(sync)
        ShopConfUtils.put(KEY_INVENTORY, sync.toString())
    }

    fun changePriceConfig(sync: Boolean) {
        isSyncPrice.set(sync)
        ShopConfUtils.put(KEY_PRICE, sync.toString())
    }

    companion object {
        const val KEY_RECEIVE = "TAKEAWAY_RECEIVE_SET"
        const val KEY_INVENTORY = "TAKEAWAY_INVENTORY_SET"
        const val KEY_PRICE = "TAKEAWAY_PRICE_SET"
    }
}
