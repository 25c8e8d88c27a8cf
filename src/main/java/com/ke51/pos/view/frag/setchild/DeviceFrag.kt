/*
 * Device settings page that shows five child settings fragments as tabbed pages in a ViewPager2.
 * initData builds a title-to-fragment map, and afterCreate queues a Bluetooth device lookup and
 * then builds the pager and tabs from that map. Hidden-state changes are passed on only to the
 * page whose tab is selected.
 */
package com.ke51.pos.view.frag.setchild

import com.google.android.material.tabs.TabLayoutMediator
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.databinding.FragDeviceSetBinding
import com.ke51.pos.model.device.DeviceModel
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.GetBlueToothDevices
import com.ke51.pos.view.adapter.FragPageAdapter
import com.ke51.pos.view.frag.setchild.devicechild.BarcodeScaleFrag
import com.ke51.pos.view.frag.setchild.devicechild.PricePrinterFrag
import com.ke51.pos.view.frag.setchild.devicechild.ScaleSetFrag
import com.ke51.pos.view.frag.setchild.devicechild.ScanGugFrag
import com.ke51.pos.view.frag.setchild.devicechild.TicketPrinterFrag
import com.ke51.pos.vm.device.DeviceVM

class DeviceFrag : BaseFrag<FragDeviceSetBinding, DeviceVM, DeviceModel>(R.layout.frag_device_set) {


    /**
     * mapOf keeps insertion order, so keys and values line up by pager position, for example
     * position 3 is "计价秤". initData must fill the map before initTab or onHiddenChanged use it.
     */
    private lateinit var mMap: Map<String, BaseFrag<*, *, *>>

    override fun initData() {
        mMap = mapOf("扫码枪" to ScanGugFrag(),
                "小票打印机" to TicketPrinterFrag(),
                "价签打印机" to PricePrinterFrag(),
                "计价秤" to ScaleSetFrag(),
                "条码秤" to BarcodeScaleFrag())
    }

    override fun afterCreate() {
        TaskManager.get().addTask(GetBlueToothDevices(act))
        initTab()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isAdded) {
            // The child is looked up by the selected tab's text. If no tab is selected, getTabAt
            // returns null, the key becomes "null", and nothing is forwarded.
            mMap[b.tabLayout.getTabAt(b.tabLayout.selectedTabPosition)?.text.toString()]?.onHiddenChanged(hidden)
        }
    }

    private fun initTab() {
        b.vp.adapter = FragPageAdapter(this, mMap.values.toMutableList())
        // The limit equals the page count, so all five pages are kept alive.
        b.vp.offscreenPageLimit = mMap.size
        // Swiping is disabled, so pages change only through tab clicks or switchPage.
        b.vp.isUserInputEnabled = false
        // The two false flags turn off TabLayoutMediator's auto-refresh and smooth scrolling.
        TabLayoutMediator(b.tabLayout, b.vp, false, false
        ) { tab1, position -> tab1.text = mMap.keys.toList()[position] }.attach()
    }

    /**
     * position indexes the map's order, and the jump is not animated.
     */
    fun switchPage(position: Int) {
        b.vp.setCurrentItem(position, false)
    }

}
