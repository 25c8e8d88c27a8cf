/*
 * Drives the takeaway settings screen. The receive-mode buttons call the view model directly. The
 * inventory and price sync buttons send a TakeawaySetTask through TaskManager and change the view
 * model flag only after that task reports success.
 */
package com.ke51.pos.view.frag.takeawaychild

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragTakeawaySubSetBinding
import com.ke51.pos.model.takeaway.SetTakeawayModel
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.TakeawaySetTask
import com.ke51.pos.vm.takeaway.SetTakeawayVM

class SetTakeawayFrag : BaseFrag<FragTakeawaySubSetBinding,SetTakeawayVM,SetTakeawayModel>(R.layout.frag_takeaway_sub_set) {


    override fun initData() {
    }

    override fun afterCreate() {


        b.btnReceiveAuto.clickDebouncing {
            vm.changeReceiveConfig(true)
        }
        b.btnReceiveHand.clickDebouncing {
            vm.changeReceiveConfig(false)
        }
        b.btnSyncInventoryOn.clickDebouncing {
            // The guard skips the request when the flag already shows the state this button
            // selects, so repeated taps send nothing.
            if (!vm.isSyncInventory.get()) updateInventoryConfig("takeaway_inventory","否")
        }
        b.btnSyncInventoryOff.clickDebouncing {
            if (vm.isSyncInventory.get())  updateInventoryConfig("takeaway_inventory","是")
        }
        b.btnSyncPriceOn.clickDebouncing {
            if (!vm.isSyncPrice.get())  updatePriceConfig("takeaway_price","否")
        }
        b.btnSyncPriceOff.clickDebouncing {
            if (vm.isSyncPrice.get())  updatePriceConfig("takeaway_price","是")
        }



    }





    /**
     * The request runs through TaskManager; on failure the callback does nothing, so the view
     * model flag keeps its earlier value.
     */
    fun updateInventoryConfig(name: String, status: String) {

        TaskManager.addTask(TakeawaySetTask(name,status)) {
            if (it.isSucceed){
                // Sets the value matching the status that was sent, so the final state follows the
                // server.
                vm.changeInventoryConfig(status == "否")
            }
        }
    }





    fun updatePriceConfig(name: String, status: String) {

        TaskManager.addTask(TakeawaySetTask(name,status)) {
            if (it.isSucceed){
                // This follows the inventory rule: sending "否" sets the price flag to true, and
                // any other status sets it to false.
                vm.changePriceConfig(status == "否")
            }
        }
    }





}
