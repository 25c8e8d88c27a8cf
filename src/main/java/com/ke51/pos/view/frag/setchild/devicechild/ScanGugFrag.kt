/*
 * Lets the user pick scan gun type 0 or 1 from two selectable text views. The choice is stored in
 * SpUtil under SCAN_GUN_TYPE and restored when the view is created.
 */
package com.ke51.pos.view.frag.setchild.devicechild

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragScanGunBinding
import com.ke51.pos.model.device.ScanGunModel
import com.ke51.pos.utils.SpUtil
import com.ke51.pos.vm.device.ScanGunVM

class ScanGugFrag : BaseFrag<FragScanGunBinding, ScanGunVM, ScanGunModel>(R.layout.frag_scan_gun) {

    override fun initData() {

    }

    override fun afterCreate() {
        b.tvHandType.clickDebouncing {
            switchType(0)
        }
        b.tvPlatformType.clickDebouncing {
            switchType(1)
        }
        // This restores the stored type, defaulting to 0. The call also writes the same value
        // back.
        switchType(SpUtil.getInt("SCAN_GUN_TYPE", 0))
    }

    private fun switchType(type: Int) {
        // Any other type leaves both selections unchanged but is still stored.
        when (type) {
            0 -> {
                b.tvHandType.isSelected = true
                b.tvPlatformType.isSelected = false
            }
            1 -> {
                b.tvHandType.isSelected = false
                b.tvPlatformType.isSelected = true
            }
        }
        SpUtil.put("SCAN_GUN_TYPE",type)
    }
}
