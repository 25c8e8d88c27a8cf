/*
 * Mirrors the other takeaway binding screen for a second platform, using its own bind, unbind and
 * state-query tasks. afterCreate attaches the click handler and then starts checkBindMeituan. The
 * query result fills the button label and status fields. A later click picks bindMeituan or
 * unbindMeituan by reading that label back. Each task opens its returned URL in WebAct tagged
 * TAG_MEITUAN. A RefreshTakeawayBindEvent whose name matches that tag refreshes the displayed
 * state.
 */
package com.ke51.pos.view.frag.takeawaychild

import android.content.Context
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragTakeawaySubMeituanBinding
import com.ke51.pos.model.takeaway.MeituanModel
import com.ke51.pos.module.event.RefreshTakeawayBindEvent
import com.ke51.pos.module.takeaway.BindInfo
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.MeituanBindTask
import com.ke51.pos.task.runnable.MeituanUnbindTask
import com.ke51.pos.task.runnable.TakeawayBindStateTask
import com.ke51.pos.view.act.WebAct
import com.ke51.pos.vm.takeaway.MeituanVM
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeituanFrag : BaseFrag<FragTakeawaySubMeituanBinding, MeituanVM, MeituanModel>(R.layout.frag_takeaway_sub_meituan) {
    companion object {
        /**
         * onEvent filters events by this value, so the refresh sender must use the same string.
         */
        val TAG_MEITUAN = "meituan"
    }

    override fun initData() {
    }

    override fun afterCreate() {
        b.btnBind.clickDebouncing {
            // Anything but the exact not-bound label runs unbind, including the text present
            // before checkBindMeituan's callback has run.
            b.btnBind.text?.let { text ->
                when (text.toString()) {
                    "立即绑定" -> {
                        bindMeituan()
                    }
                    else -> {
                        unbindMeituan()
                    }
                }
            }
        }
        checkBindMeituan()
    }

     private fun bindMeituan() {
        val me = object : MeituanBindTask() {
            override fun onLoadSucceed(webUrl: String) {
                // The success callback only opens the page; the bound state shown here changes
                // only when a matching refresh event arrives.
                WebAct.open(act as Context, webUrl, true, "绑定美团外卖", TAG_MEITUAN)
            }

            override fun onLoadFail(errorMsg: String?) {
                toast(errorMsg)
            }

            override fun onLoginSucceed() {
            }

            override fun onOffline() {
            }

        }


        // Disabling before queuing and re-enabling in the completion lambda keeps one request in
        // flight at a time.
        showProgressDialog()
        b.btnBind.isEnabled = false
        TaskManager.addTask(me) {
            b.btnBind.isEnabled = true
            dismissProgressDialog()
        }
    }

    private fun unbindMeituan() {
        val me = object : MeituanUnbindTask() {
            override fun onLoadSucceed(webUrl: String) {
                WebAct.open(act as Context, webUrl, true, "解绑美团外卖", TAG_MEITUAN)
            }

            override fun onLoadFail(errorMsg: String?) {
                toast(errorMsg)
            }

            override fun onLoginSucceed() {
            }

            override fun onOffline() {
            }

        }


        showProgressDialog()
        b.btnBind.isEnabled = false
        TaskManager.addTask(me) {
            b.btnBind.isEnabled = true
            dismissProgressDialog()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshTakeawayBindEvent) {
        // Only an event named TAG_MEITUAN refreshes this screen; other names are ignored.
        if (TAG_MEITUAN == event.name) {
            checkBindMeituan()
        }
    }

    fun checkBindMeituan() {
        val foodTask = TakeawayBindStateTask("美团")
        TaskManager.addTask(foodTask) {
            // The cast throws if the task's data is not a BindInfo.
            val info = it.data as BindInfo
            // Any status other than the exact bound string, null included, shows the not-bound
            // state.
            if ("已绑定" == info.status) {
                b.btnBind.text = "解除绑定"
                b.tvBindState.text = "当前绑定状态：已绑定"
                b.tvName.text = "门店名称：${info.shop_name}"
                b.tvBindTime.text = "绑定时间：${info.bind_time}"
            } else {
                // This label must match the string checked in afterCreate, or clicks will always
                // unbind.
                b.btnBind.text = "立即绑定"
                b.tvBindState.text = "当前绑定状态：未绑定"
                b.tvName.text = "门店名称：-"
                b.tvBindTime.text = "绑定时间：-"
            }
        }
    }

}
