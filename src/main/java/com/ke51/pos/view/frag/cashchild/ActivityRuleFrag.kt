/*
 * Shows an activity rule image and lets the user close the panel. displayRule loads the image from
 * a URL with Glide, and both close buttons report back through ac with (null, 0).
 */
package com.ke51.pos.view.frag.cashchild

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragCashSubActivityRuleBinding
import com.ke51.pos.model.ActivityRuleModel
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.vm.ActivityRuleVM

/**
 * ac is only ever invoked with (null, 0), as a close signal.
 */
class ActivityRuleFrag(private val ac: Action2<OrderPro?, Int>? = null) :
    BaseFrag<FragCashSubActivityRuleBinding, ActivityRuleVM, ActivityRuleModel>(
        R.layout.frag_cash_sub_activity_rule
    ) {

    override fun initData() {

    }

    override fun afterCreate() {
        b.ivClose.clickDebouncing {
            closeOrder()
        }
        b.tvClose.clickDebouncing {
            closeOrder()
        }
    }

    fun displayRule(url:String){
        // Glide is bound to the host activity's lifecycle and decodes the URL as a bitmap into the
        // rule image view.
        Glide.with(getAct() as FragmentActivity).asBitmap().load(url).into(b.ivRuleContent)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Posted to the UI thread, so the owner's callback runs there.
     */
    private fun closeOrder(){
        runOnUiThread {
            ac?.invoke(null, 0)
        }
    }
}
