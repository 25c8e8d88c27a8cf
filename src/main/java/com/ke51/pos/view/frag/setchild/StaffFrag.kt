/*
 * Hosts the staff management page in an embedded web view that carries a JavaScript bridge, and as
 * a Browser lets other code send that same view to a new URL.
 */
package com.ke51.pos.view.frag.setchild

import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.other.Browser
import com.ke51.pos.databinding.FragStaffSetBinding
import com.ke51.pos.model.StaffModel
import com.ke51.pos.module.h5.BaseJsApi
import com.ke51.pos.net.websocket.NotifyDeliveryRefreshEvent
import com.ke51.pos.vm.StaffVM

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StaffFrag : BaseFrag<FragStaffSetBinding, StaffVM, StaffModel>(R.layout.frag_staff_set),
    Browser {
    override fun initData() {
    }

    override fun afterCreate() {
        b.apply {
            // The bridge is registered before the first load, so the page's scripts can reach it
            // from the start.
            wv.addJavascriptObject(BaseJsApi(act, wv), null)
            wv.loadUrl(m.staffManagementUrl)

        }
    }

    override fun loadUrl(url: String) {
        b.wv.loadUrl(url)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(notifyEvent: NotifyDeliveryRefreshEvent) {
        if (notifyEvent.type == "autoConfirm") {

        }
    }
}
