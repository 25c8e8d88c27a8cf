/*
 * Shows whether the store is bound to one takeaway platform and lets the user bind or unbind it.
 * afterCreate wires the bind button and then queries the current state through
 * TakeawayBindStateTask. That query's callback writes the button label and the three status text
 * fields. The click handler chooses bind or unbind from the button label alone, so the label is
 * the state shared between checkBindMElema and the click. Bind and unbind tasks produce a URL that
 * is opened in WebAct with TAG_ELEMA. A RefreshTakeawayBindEvent carrying that tag re-runs the
 * state query on the main thread.
 */
package com.ke51.pos.view.frag.takeawaychild

import android.content.Context
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragTakeawaySubElemaBinding
import com.ke51.pos.model.takeaway.ElemaModel
import com.ke51.pos.module.event.RefreshTakeawayBindEvent
import com.ke51.pos.module.takeaway.BindInfo
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.ElemaBindTask
import com.ke51.pos.task.runnable.ElemaUnbindTask
import com.ke51.pos.task.runnable.TakeawayBindStateTask
import com.ke51.pos.view.act.WebAct
import com.ke51.pos.vm.takeaway.ElemaVM
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ElemaFrag : BaseFrag<FragTakeawaySubElemaBinding, ElemaVM, ElemaModel>(R.layout.frag_takeaway_sub_elema) {
    companion object {
        /**
         * onEvent compares incoming event names against this value, so whoever posts the refresh
         * must use the same string.
         */
        val TAG_ELEMA = "elema"
    }

    override fun initData() {

    }

    override fun afterCreate() {
        b.btnBind.clickDebouncing {
            // Only the exact not-bound label leads to bind; any other text, including whatever the
            // layout shows before the state query returns, leads to unbind.
            b.btnBind.text?.let { text ->
                when (text.toString()) {
                    "立即绑定" -> {
                        bindElema()
                    }
                    else -> {
                        unbindElema()
                    }
                }
            }
        }
        // Runs after the handler is attached, so the button is clickable before the state query
        // has set its label.
        checkBindMElema()
    }

    private fun bindElema() {
        val ele = object : ElemaBindTask() {
            override fun onLoadSucceed(webUrl: String) {
                WebAct.open(act as Context, webUrl, true, "绑定饿了么外卖", TAG_ELEMA)
            }

            override fun onLoadFail(errorMsg: String?) {
                toast(errorMsg)
            }

            override fun onLoginSucceed() {

            }

            override fun onOffline() {

            }

        }


        // The button stays disabled until the task's completion lambda re-enables it, so a second
        // request cannot be queued while one is pending.
        showProgressDialog()
        b.btnBind.isEnabled = false
        TaskManager.addTask(ele) {
            b.btnBind.isEnabled = true
            dismissProgressDialog()
        }
    }

    private fun unbindElema() {
        val ele = object : ElemaUnbindTask() {
            override fun onLoadSucceed(webUrl: String) {
                WebAct.open(act as Context, webUrl, true, "解绑饿了么外卖", TAG_ELEMA)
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
        TaskManager.addTask(ele) {
            b.btnBind.isEnabled = true
            dismissProgressDialog()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshTakeawayBindEvent) {
        // Other platforms share this event type; only a name equal to TAG_ELEMA triggers a
        // re-query.
        if (TAG_ELEMA == event.name) {
            checkBindMElema()
        }
    }

    fun checkBindMElema() {
        val foodTask = TakeawayBindStateTask("饿了么")
        TaskManager.addTask(foodTask) {
            // Assumes the task result is a BindInfo; the cast throws otherwise.
            val info = it.data as BindInfo
            // Exact string match; any other status, including null, falls to the not-bound branch.
            if ("已绑定" == info.status) {
                b.btnBind.text = "解除绑定"
                b.tvBindState.text = "当前绑定状态：已绑定"
                b.tvName.text = "门店名称：${info.shop_name}"
                b.tvBindTime.text = "绑定时间：${info.bind_time}"
            } else {
                // This label must equal the string tested in afterCreate, or every click will run
                // unbind.
                b.btnBind.text = "立即绑定"
                b.tvBindState.text = "当前绑定状态：未绑定"
                b.tvName.text = "门店名称：-"
                b.tvBindTime.text = "绑定时间：-"
            }
        }
    }

}
